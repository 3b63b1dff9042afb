/*
 * Builds a SOAP 1.1 request from bodyOut and turns the reply into a tree of SoapRequest nodes.
 * write puts bodyOut's name and namespace on the body element and writes each property as a child
 * element with escaped text. read parses the reply with a namespace-aware DOM parser, throws on
 * faults and stores the result in response, which getResponse returns. Callers set bodyOut before
 * write and call getResponse only after read.
 */
package app.soap;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A SOAP 1.1 envelope: writes bodyOut as the request and reads the reply's result back.
 */
public class SoapEnvelope {

    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** .NET style: the body element's children take its namespace. */
    public boolean dotNet;
    public SoapRequest bodyOut;
    /**
     * Set only by read; it stays null before that and when the body's first element has no child
     * element.
     */
    Object response;

    /**
     * Kept for the callers' form. Rows stay SoapRequest objects, which the callers turn into
     * their records themselves.
     */
    public void addMapping(String namespace, String name, Class<?> type, Object marshal) {
    }

    /** The reply's result: a SoapRequest with a child per row, or the text of a scalar reply. */
    public Object getResponse() {
        return response;
    }

    public byte[] write() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>")
                .append('<').append(bodyOut.name).append(" xmlns=\"").append(bodyOut.namespace).append("\">");
        for (int i = 0; i < bodyOut.getPropertyCount(); i++) {
            String name = bodyOut.names.get(i);
            Object value = bodyOut.values.get(i);
            // A null value becomes an empty element; a value such as a<b is written as a&lt;b, and
            // only &, < and > are escaped in element text.
            xml.append('<').append(name).append('>').append(escape(value == null ? "" : value.toString()))
                    .append("</").append(name).append('>');
        }
        xml.append("</").append(bodyOut.name).append("></soap:Body></soap:Envelope>");
        try {
            return xml.toString().getBytes("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads a reply; a SOAP fault throws with its fault string. */
    public void read(byte[] reply) throws IOException {
        Element body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(reply)).getDocumentElement();
            // Takes the first element inside soap:Body; firstChild skips whitespace text nodes
            // around it.
            body = firstChild(root.getElementsByTagNameNS(ENV, "Body").item(0));
        } catch (Exception e) {
            throw new IOException("Unreadable SOAP reply", e);
        }
        if (body == null) {
            throw new IOException("Empty SOAP reply");
        }
        // A Fault as the body's first element becomes an IOException carrying its faultstring
        // text.
        if ("Fault".equals(body.getLocalName())) {
            throw new IOException("SOAP fault: " + body.getElementsByTagName("faultstring").item(0).getTextContent());
        }
        Element result = firstChild(body);
        // The result element counts as plain text when it has non-blank text and no child
        // elements, so <XResult>5</XResult> gives "5". Anything else becomes a SoapRequest,
        // including an empty result, which yields one with no properties.
        response = result == null ? null : result.getTextContent().trim().length() > 0 && firstChild(result) == null
                ? result.getTextContent() : toRequest(result);
    }

    /**
     * Copies an element recursively: each child element becomes a property named by its local
     * name, holding its text when it has no child elements or a nested SoapRequest otherwise;
     * loose text beside child elements is dropped.
     */
    static SoapRequest toRequest(Element element) {
        SoapRequest request = new SoapRequest(element.getNamespaceURI(), element.getLocalName());
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                Element field = (Element) child;
                request.addProperty(field.getLocalName(),
                        firstChild(field) == null ? field.getTextContent() : toRequest(field));
            }
        }
        return request;
    }

    /**
     * Returns the first element child, skipping text and comment nodes; null for a null node or
     * one without element children.
     */
    static Element firstChild(Node node) {
        for (Node child = node == null ? null : node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return (Element) child;
            }
        }
        return null;
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
