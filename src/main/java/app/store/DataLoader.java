/*
 * Fetches lookup lists from a SOAP service and sends task create and update requests to the same
 * service. Each list method follows the same steps. It names an operation and builds a request for
 * it. It puts the request in an envelope with a type mapping for the row class and calls the
 * transport with the action NAMESPACE plus the operation name. It then turns every complex child
 * of the reply into one row object; a failed call gives null, not an empty list. The two task
 * methods build the task as a DOM tree and serialize it into a hand-written SOAP envelope. They
 * POST it with Basic authentication through Apache HttpClient and return a string taken from the
 * reply, or "0" on failure. No mutable state is kept here; each call reads only the NAMESPACE
 * constant and the AppConfig values at call time.
 */
package app.store;

import android.util.Base64;

import java.io.InputStream;
import java.io.StringWriter;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import app.data.BlockItem;
import app.data.CircleItem;
import app.data.DepartmentItem;
import app.data.DesignationItem;
import app.data.DivisionItem;
import app.data.LabelPair;
import app.data.PanchayatRecord;
import app.data.SpeciesItem;
import app.data.ReportData;
import app.data.ZoneRecord;

import org.apache.http.client.HttpClient;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.config.AppConfig;
import app.soap.SoapEnvelope;
import app.soap.SoapRequest;
import app.transport.HttpTransport;

/**
 * Holds only static methods plus the one constant, so callers use it without an instance and calls
 * share nothing but AppConfig reads.
 */
public final class DataLoader {

    /**
     * Used as the request namespace, the type-mapping namespace, the prefix of every list call's
     * SOAP action and the namespace of the task root element. Because the action is plain
     * concatenation, e.g. NAMESPACE + "getZone", the trailing separator must stay part of this
     * value.
     */
    private static final String NAMESPACE = "http://soap-service.example/";


    /**
     * Takes no arguments. Returns null when building, sending or casting the call throws, an empty
     * list when the reply has no row children, and otherwise one ZoneRecord per complex child in
     * reply order.
     */
    public static ArrayList<ZoneRecord> fetchZones(){
        // Serves both as the operation element name and as the suffix of the SOAP action, so the
        // two can never differ.
        final String METHOD = "getZone";
        SoapRequest request = new SoapRequest(NAMESPACE,METHOD);
            
        SoapRequest response = null;
        try{
            SoapEnvelope envelope = new SoapEnvelope();
            // Every list method sets this flag, the outgoing body and one mapping in the same
            // order before the transport call.
            envelope.dotNet = true;
            envelope.bodyOut = request;

        // The mapped element name comes from the class's simple name, so renaming ZoneRecord also
        // changes the name the envelope expects.
        envelope.addMapping(NAMESPACE,ZoneRecord.class.getSimpleName(), ZoneRecord.class, null);


            HttpTransport httpTransport = new HttpTransport();
            httpTransport.call(NAMESPACE+METHOD, envelope);
            // The cast is inside the try, so a reply body that is not a SoapRequest throws
            // ClassCastException and the method returns null.
            response = (SoapRequest)envelope.getResponse();

        }catch (Exception e){
          // Any failure is only printed; callers can tell it apart from an empty reply because
          // null is returned instead of a list.
          e.printStackTrace();
          return null;
        }
        
        int count = response.getPropertyCount(); 
        ArrayList<ZoneRecord>  dataList=new ArrayList<>();
        // reading stops at the first missing property
        for(int i=0;i< count && response.getProperty(i)!=null;i++){
                // Children that are not SoapRequest are skipped without ending the loop. For
                // example, properties [row, row, "x", row] give three items.
                Object object = response.getProperty(i);
                if(object!=null && object instanceof SoapRequest){
                    SoapRequest row = (SoapRequest)object;
                    // The row object reads its own fields from the child; this method does not
                    // look at the child's content.
                    ZoneRecord item = new ZoneRecord(row);
                    dataList.add(item);
                }
        }

    return dataList;
    }


    /**
     * Same steps as fetchZones with no request properties, producing DepartmentItem rows or null
     * on any exception.
     */
    public static ArrayList<DepartmentItem> fetchDepartments() {
        final String METHOD = "DepartmentList";
        SoapRequest request = new SoapRequest(NAMESPACE, METHOD);

        SoapRequest response = null;
        try {
            SoapEnvelope envelope =new SoapEnvelope();
            envelope.dotNet = true;
            envelope.bodyOut = request;

            envelope.addMapping(NAMESPACE, DepartmentItem.class.getSimpleName(), DepartmentItem.class,null);

            HttpTransport httpTransport = new HttpTransport();
            // The action string is NAMESPACE + "DepartmentList", matching the operation element
            // built above.
            httpTransport.call(NAMESPACE + METHOD, envelope);
            response = (SoapRequest) envelope.getResponse();
        } catch (Exception e) {
           e.printStackTrace();
           return null;
        }
    int count = response.getPropertyCount();
    ArrayList<DepartmentItem> dataList = new ArrayList<>();
        for(int i=0;i< count && response.getProperty(i)!=null;i++)	{
            Object object = response.getProperty(i);
            if(object!=null && object instanceof SoapRequest) {
                SoapRequest row = (SoapRequest) object;
                // Each complex child becomes one DepartmentItem, kept in reply order.
                DepartmentItem item = new DepartmentItem(row);
                dataList.add(item);
            }
        }
        return dataList;
    }

    /**
     * Same steps as fetchZones for the "PlantType" operation, producing SpeciesItem rows; null
     * signals a failed call.
     */
    public static ArrayList<SpeciesItem> fetchPlantTypes() {
        final String METHOD = "PlantType";
        SoapRequest request = new SoapRequest(NAMESPACE, METHOD);

        SoapRequest response = null;
        try {
            SoapEnvelope envelope =new SoapEnvelope();
            envelope.dotNet = true;
            envelope.bodyOut = request;

            // The mapping name is SpeciesItem's simple name, not the operation name, so the two
            // are independent.
            envelope.addMapping(NAMESPACE, SpeciesItem.class.getSimpleName(), SpeciesItem.class, null);

            HttpTransport httpTransport = new HttpTransport();
            httpTransport.call(NAMESPACE + METHOD, envelope);
            response = (SoapRequest) envelope.getResponse();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }


        int count = response.getPropertyCount();


        ArrayList<SpeciesItem> dataList = new ArrayList<>();
        for(int i=0;i< count && response.getProperty(i)!=null;i++)
        {
                Object object = response.getProperty(i);
                if(object!=null && object instanceof SoapRequest) {
                    SoapRequest row = (SoapRequest) object;
                    SpeciesItem item = new SpeciesItem(row);

                    dataList.add(item);
                }
        }

        return dataList;
    }

    /**
     * Same steps as fetchZones for "DesignationList", producing DesignationItem rows or null on
     * any exception.
     */
    public static ArrayList<DesignationItem> fetchDesignations() {
        final String METHOD = "DesignationList";
        SoapRequest request = new SoapRequest(NAMESPACE, METHOD);

        SoapRequest response = null;
        try {
            SoapEnvelope envelope =new SoapEnvelope();
            envelope.dotNet = true;
            envelope.bodyOut = request;

            envelope.addMapping(NAMESPACE, DesignationItem.class.getSimpleName(), DesignationItem.class, null);

            HttpTransport httpTransport = new HttpTransport();
            httpTransport.call(NAMESPACE + METHOD, envelope);
            response = (SoapRequest) envelope.getResponse();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }


        int count = response.getPropertyCount();


        ArrayList<DesignationItem> dataList = new ArrayList<>();
        for(int i=0;i< count && response.getProperty(i)!=null;i++)
        {
                Object object = response.getProperty(i);
                if(object!=null && object instanceof SoapRequest) {
                    SoapRequest row = (SoapRequest) object;

                    // Children that are not SoapRequest were already filtered out, so the
                    // constructor only ever sees complex rows.
                    DesignationItem item = new DesignationItem(row);
                    dataList.add(item);
                }
        }

        return dataList;
    }

    /**
     * Sends both codes as request parameters and returns DivisionItem rows for them, or null on
     * any exception.
     */
    public static ArrayList<DivisionItem> fetchDivisions(String zoneCode, String circleCode){
        final String METHOD = "getDivisions";
        SoapRequest request = new SoapRequest(NAMESPACE,METHOD);
        // Property names are sent exactly as written and in this order, ZoneCode before
        // CircleCode. A null code is passed straight to addProperty without a check here.
        request.addProperty("ZoneCode", zoneCode);
        request.addProperty("CircleCode", circleCode);

        SoapRequest response = null;
        try{
            SoapEnvelope envelope =new SoapEnvelope();
            envelope.dotNet = true;
            envelope.bodyOut = request;

            envelope.addMapping(NAMESPACE, DivisionItem.class.getSimpleName(), DivisionItem.class, null);

            HttpTransport httpTransport = new HttpTransport();
            httpTransport.call(NAMESPACE + METHOD, envelope);
            response = (SoapRequest)envelope.getResponse();
        } catch (Exception e) {
            // Unlike the no-argument list calls, this failure path prints nothing, so a null
            // result leaves no stack trace in the log.
            return null;
        }

        int count = response.getPropertyCount();


        ArrayList<DivisionItem> dataList = new ArrayList<>();
        for(int i=0;i< count && response.getProperty(i)!=null;i++)
        {
                Object object = response.getProperty(i);
                if(object!=null && object instanceof SoapRequest) {
                    SoapRequest row = (SoapRequest) object;
                    DivisionItem item = new DivisionItem(row);
                    dataList.add(item);
                }
        }

        return dataList;
    }

    /**
     * Sends one ZoneCode parameter and returns CircleItem rows, or null on any exception.
     */
    public static ArrayList<CircleItem> fetchCircles(String zoneCode){
        final String METHOD ="getCircles";
        SoapRequest request = new SoapRequest(NAMESPACE,METHOD);
        request.addProperty("ZoneCode",zoneCode);

        SoapRequest response = null;
        try{
            SoapEnvelope envelope =new SoapEnvelope();
            envelope.dotNet = true;
            envelope.bodyOut = request;

            envelope.addMapping(NAMESPACE,CircleItem.class.getSimpleName(),CircleItem.class,null);

            HttpTransport httpTransport = new HttpTransport();
            httpTransport.call(NAMESPACE+METHOD,envelope);
            response = (SoapRequest)envelope.getResponse();
        } catch (Exception e) {
            // Failure returns null silently, just as in fetchDivisions.
            return null;
        }

        int count = response.getPropertyCount();


        ArrayList<CircleItem> dataList = new ArrayList<>();
        for(int i=0;i< count && response.getProperty(i)!=null;i++)
        {
                Object object = response.getProperty(i);
                if(object!=null && object instanceof SoapRequest) {
                    SoapRequest row = (SoapRequest) object;
                    CircleItem item = new CircleItem(row);
                    dataList.add(item);
                }
        }

        return dataList;
    }

    /**
     * Same steps as fetchZones for "BlockList" with no parameters, producing BlockItem rows or
     * null.
     */
    public static ArrayList<BlockItem> fetchBlocks() {
        final String METHOD = "BlockList";
        SoapRequest request = new SoapRequest(NAMESPACE, METHOD);

        SoapRequest response = null;
        try {
            SoapEnvelope envelope =new SoapEnvelope();
            envelope.dotNet = true;
            envelope.bodyOut = request;

            envelope.addMapping(NAMESPACE, BlockItem.class.getSimpleName(), BlockItem.class,null);

            HttpTransport httpTransport = new HttpTransport();
            httpTransport.call(NAMESPACE + METHOD, envelope);
            response = (SoapRequest) envelope.getResponse();
        } catch (Exception e) {
           e.printStackTrace();
           return null;
        }
    int count = response.getPropertyCount();
    ArrayList<BlockItem> dataList = new ArrayList<>();
        for(int i=0;i< count && response.getProperty(i)!=null;i++)	{
            Object object = response.getProperty(i);
            if(object!=null && object instanceof SoapRequest) {
                SoapRequest row = (SoapRequest) object;

                BlockItem item = new BlockItem(row);
                dataList.add(item);
            }
        }
        return dataList;
    }

    /**
     * Sends one BlockCode parameter and returns PanchayatRecord rows, or null after printing the
     * exception.
     */
    public static ArrayList<PanchayatRecord> fetchPanchayats(String blockCode){
        final String METHOD ="PanchayatList";
        SoapRequest request = new SoapRequest(NAMESPACE,METHOD);
        // The parameter name must match the service's element name exactly, because it is sent as
        // written.
        request.addProperty("BlockCode",blockCode);

        SoapRequest response = null;
        try{
            SoapEnvelope envelope =new SoapEnvelope();
            envelope.dotNet = true;
            envelope.bodyOut = request;

            envelope.addMapping(NAMESPACE,PanchayatRecord.class.getSimpleName(),PanchayatRecord.class,null);

            HttpTransport httpTransport = new HttpTransport();
            httpTransport.call(NAMESPACE+METHOD,envelope);
            response = (SoapRequest)envelope.getResponse();
        } catch (Exception e) {
           e.printStackTrace();
           return null;
        }

        int count = response.getPropertyCount();


        ArrayList<PanchayatRecord> dataList = new ArrayList<>();
        for(int i=0;i< count && response.getProperty(i)!=null;i++)
        {
                Object object = response.getProperty(i);
                if(object!=null && object instanceof SoapRequest) {
                    SoapRequest row = (SoapRequest) object;
                    PanchayatRecord item = new PanchayatRecord(row);
                    dataList.add(item);
                }
        }

        return dataList;
    }


    /**
     * Returns "0" when the builder or transformer cannot be made, when serializing fails, or when
     * anything throws outside the inner handlers. On HTTP 200 it returns text pulled from the
     * parsed reply. For any other status it returns the raw reply body, and it returns "" if the
     * reply cannot be parsed.
     */
    public static String insertTask(ReportData data){

        // Returned only from the outer catch at the end of the method; every other failure path
        // returns the literal "0".
        String taskId="0";
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // Namespace awareness makes createDocument below put the root element in NAMESPACE.
            documentBuilderFactory.setNamespaceAware(true);
            DocumentBuilder documentBuilder;
            try{
                 documentBuilder= documentBuilderFactory.newDocumentBuilder();
            }catch (ParserConfigurationException e){
                e.printStackTrace();
                return "0";
            }


       DOMImplementation domImplementation = documentBuilder.getDOMImplementation();
       // Only the root gets the namespace; the children below are made with createElement and
       // carry none.
       Document doc = domImplementation.createDocument(NAMESPACE, "Insert_TaskMaster", null);
       doc.setXmlVersion("1.0");
       doc.setXmlStandalone(true);

            org.w3c.dom.Element root = doc.getDocumentElement();

       // Children are appended in a fixed order: name, file, type, priority, days, field visit,
       // entry by, officers. The body is serialized in exactly that order.
       org.w3c.dom.Element task_name = doc.createElement("_TaskName");
       task_name.appendChild(doc.createTextNode(data.getTaskName()));
           root.appendChild(task_name);

       org.w3c.dom.Element fileBase64string = doc.createElement("_FileBase64string");
       // The file content goes in as one text node, so the whole Base64 string is held in memory
       // and copied into the request body.
       fileBase64string.appendChild(doc.createTextNode(data.getFileBase64()));
           root.appendChild(fileBase64string);

        org.w3c.dom.Element taskTypeId = doc.createElement("_TaskTypeId");
        taskTypeId.appendChild(doc.createTextNode(data.getTaskTypeId()));
           root.appendChild(taskTypeId);

        org.w3c.dom.Element  taskPriorityId = doc.createElement("_TaskPriorityId");
        taskPriorityId.appendChild(doc.createTextNode(data.getTaskPriorityId()));
           root.appendChild(taskPriorityId);

        org.w3c.dom.Element NO_OF_DAYS = doc.createElement("_NoOfDays");
        NO_OF_DAYS.appendChild(doc.createTextNode(data.getNoOfDays()));
           root.appendChild(NO_OF_DAYS);

       org.w3c.dom.Element _FieldVisitRequired = doc.createElement("_FieldVisitRequired");
       _FieldVisitRequired.appendChild(doc.createTextNode(data.getFieldVisitRequired()));
           root.appendChild(_FieldVisitRequired);

       org.w3c.dom.Element _EntryBy = doc.createElement("_EntryBy");
       _EntryBy.appendChild(doc.createTextNode(data.getEntryBy()));
           root.appendChild(_EntryBy);

        // The wrapper is appended even when the officer list is empty, producing an empty
        // tagOfficer element. Two officers produce two TaggedOfficerList children, each with one
        // OfficerId.
        org.w3c.dom.Element tagOfficer = doc.createElement("tagOfficer");


    // A null officer list throws NullPointerException here, and the outer catch returns "0".
    for (LabelPair lb:data.getTaggedOfficers()){
        org.w3c.dom.Element taggedOfficer = doc.createElement("TaggedOfficerList");

        org.w3c.dom.Element officerId = doc.createElement("OfficerId");
        officerId.appendChild(doc.createTextNode(lb.getOfficerId()));
        taggedOfficer.appendChild(officerId);

        tagOfficer.appendChild(taggedOfficer);
    }
    root.appendChild(tagOfficer);


       TransformerFactory tf = TransformerFactory.newInstance();
       Transformer transformer;
       try{
           transformer = tf.newTransformer();
       }catch (javax.xml.transform.TransformerConfigurationException e){
        e.printStackTrace();
        return "0";
      }

       // The serialized tree is spliced into the middle of the envelope, where an XML declaration
       // would make the whole message malformed.
       transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
       transformer.setOutputProperty(OutputKeys.INDENT, "yes");
       StringWriter writer = new StringWriter();
       StreamResult result = new StreamResult(writer);
       DOMSource source = new DOMSource(doc);
       try{
        transformer.transform(source, result);
       }catch(javax.xml.transform.TransformerException e){

       e.printStackTrace();
        return "0";
    }

    // This is the task XML alone, without the SOAP wrapper that is added next.
    String strxml=writer.toString();

        // NO_WRAP keeps the Base64 credential on one line, so the header value holds no line
        // break.
        String auth=AppConfig.serviceAuth;
        org.apache.http.client.methods.HttpPost httpPost = new org.apache.http.client.methods.HttpPost(AppConfig.serviceUrl
        );


        // The envelope is built by string concatenation around the serialized body and encoded as
        // UTF-8 to match the Content-Type header.
        StringEntity entity=new StringEntity(
                "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchem\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"   >" +
        "  <soap:Body > " +
        strxml+
         "</soap:Body > </soap:Envelope>",HTTP.UTF_8);


        httpPost.addHeader("Authorization","Basic " + Base64.encodeToString(auth.getBytes(),Base64.NO_WRAP));
        httpPost.setHeader("Content-Type", "text/xml; charset=utf-8");
        // This action uses a different base than NAMESPACE, so the body namespace and the action
        // are set separately.
        httpPost.setHeader("SOAPAction", "http://action-service.example/Insert_TaskMaster");
        httpPost.setHeader("User-Agent", "Apache-HttpClient/4.5.5 (Java/12.0.1)");
        httpPost.setEntity(entity);
        org.apache.http.HttpResponse response = null;
        try{
            BasicHttpParams basicHttpParams = new BasicHttpParams();
            // Allows 5000 ms to connect and 15000 ms between bytes read; the same params also go
            // to the client below.
            HttpConnectionParams.setConnectionTimeout(basicHttpParams, 5000);
            HttpConnectionParams.setSoTimeout(basicHttpParams, 15000);

            httpPost.setParams(basicHttpParams);
            // A new client is made for each call and its connection manager is shut down right
            // after the reply is buffered.
            HttpClient client=new DefaultHttpClient(basicHttpParams);

            response = client.execute(httpPost);
            // Read the reply in now: shutting the connection manager down closes its socket.
            response.setEntity(new BufferedHttpEntity(response.getEntity()));
            client.getConnectionManager().shutdown();
        }catch (SocketTimeoutException e){
            e.printStackTrace();

        }

        android.util.Log.i("Response: ",response.getStatusLine().toString());
        String resultText="";

        try {
            int statusCode = response.getStatusLine().getStatusCode();

            // Only status 200 is parsed. Any other status returns the body text as is, e.g. a SOAP
            // fault document.
            if(statusCode==200) {
                InputStream inputStream = response.getEntity().getContent();

                // A new default factory is used, which is not namespace-aware, so node names keep
                // their prefixes such as soap:Body.
                Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);

                if (document != null) {
                    // Walks the direct children of the envelope root; each element child
                    // overwrites resultText, so the last element wins. For a reply Envelope > Body
                    // > Insert_TaskMasterResponse > Insert_TaskMasterResult "42", Body's last
                    // child is the response element, and its trimmed text gives "42".
                    NodeList NodeList = document.getDocumentElement().getChildNodes();
                    if (NodeList.getLength()> 0) {
                        for (int i = 0; i < NodeList.getLength(); i++) {
                            Node item = NodeList.item(i);
                            if (item instanceof org.w3c.dom.Element) {
                                try {
                                    // An element with no children makes getLastChild return null.
                                    // The exception is printed and resultText keeps its earlier
                                    // value.
                                    resultText = item.getLastChild().getTextContent().trim();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (item.getNodeName().equals("Insert_TaskMasterResult")) {
                                item.getTextContent();
                            }
                        }
                    }
                }
            }else{
                // Works after the connection manager shutdown because the entity was buffered into
                // memory first.
                resultText=EntityUtils.toString(response.getEntity());
            }
         }catch (Exception e){
            // A parse or read failure is printed and the method returns whatever resultText held
            // at that point, usually "".
            e.printStackTrace();
        }

        return resultText;
        } catch (Exception e) {
 // Catches anything not handled above, including a null response or null officer list, and returns
 // "0".
 e.printStackTrace();
        return taskId;
        }

    }
    /**
     * Mirrors insertTask but builds Update_TaskMaster with the given TaskId as its first child and
     * uses the Update_TaskMaster action. The return values are the same: "0", the extracted reply
     * text, the raw body, or "".
     */
    public static String updateTask(ReportData data, String TaskId){

        // Holds the "0" fallback and is distinct from the TaskId parameter, which differs only in
        // case.
        String taskId="0";
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilderFactory.setNamespaceAware(true);
            DocumentBuilder documentBuilder;
            try{
                documentBuilder= documentBuilderFactory.newDocumentBuilder();
            }catch (ParserConfigurationException e){
                e.printStackTrace();
                return "0";
            }


            DOMImplementation domImplementation = documentBuilder.getDOMImplementation();
            Document doc = domImplementation.createDocument(NAMESPACE, "Update_TaskMaster", null);
            doc.setXmlVersion("1.0");
            doc.setXmlStandalone(true);

            org.w3c.dom.Element root = doc.getDocumentElement();
            // Unlike the other fields this element name has no leading underscore, and it is
            // placed before all of them.
            org.w3c.dom.Element TaskId_ = doc.createElement("TaskId");
            TaskId_.appendChild(doc.createTextNode(TaskId));
            root.appendChild(TaskId_);

            org.w3c.dom.Element task_name = doc.createElement("_TaskName");
            task_name.appendChild(doc.createTextNode(data.getTaskName()));
            root.appendChild(task_name);

            org.w3c.dom.Element fileBase64string = doc.createElement("_FileBase64string");
            fileBase64string.appendChild(doc.createTextNode(data.getFileBase64()));
            root.appendChild(fileBase64string);

            org.w3c.dom.Element taskTypeId = doc.createElement("_TaskTypeId");
            taskTypeId.appendChild(doc.createTextNode(data.getTaskTypeId()));
            root.appendChild(taskTypeId);

            org.w3c.dom.Element  taskPriorityId = doc.createElement("_TaskPriorityId");
            taskPriorityId.appendChild(doc.createTextNode(data.getTaskPriorityId()));
            root.appendChild(taskPriorityId);

            org.w3c.dom.Element NO_OF_DAYS = doc.createElement("_NoOfDays");
            NO_OF_DAYS.appendChild(doc.createTextNode(data.getNoOfDays()));
            root.appendChild(NO_OF_DAYS);

            org.w3c.dom.Element _FieldVisitRequired = doc.createElement("_FieldVisitRequired");
            _FieldVisitRequired.appendChild(doc.createTextNode(data.getFieldVisitRequired()));
            root.appendChild(_FieldVisitRequired);

            org.w3c.dom.Element _EntryBy = doc.createElement("_EntryBy");
            _EntryBy.appendChild(doc.createTextNode(data.getEntryBy()));
            root.appendChild(_EntryBy);

            org.w3c.dom.Element tagOfficer = doc.createElement("tagOfficer");


            // A null officer list throws here and ends in the outer catch, returning "0".
            for (LabelPair lb:data.getTaggedOfficers()){
                org.w3c.dom.Element taggedOfficer = doc.createElement("TaggedOfficerList");

                org.w3c.dom.Element officerId = doc.createElement("OfficerId");
                officerId.appendChild(doc.createTextNode(lb.getOfficerId()));
                taggedOfficer.appendChild(officerId);

                tagOfficer.appendChild(taggedOfficer);
            }
            root.appendChild(tagOfficer);


            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer;
            try{
                transformer = tf.newTransformer();
            }catch (javax.xml.transform.TransformerConfigurationException e){
                e.printStackTrace();
                return "0";
            }

            // The declaration is omitted for the same reason as in insertTask: the output is
            // embedded inside soap:Body.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter writer = new StringWriter();
            StreamResult result = new StreamResult(writer);
            DOMSource source = new DOMSource(doc);
            try{
                transformer.transform(source, result);
            }catch(javax.xml.transform.TransformerException e){

                e.printStackTrace();
                return "0";
            }

            String strxml=writer.toString();

            String auth=AppConfig.serviceAuth;
            org.apache.http.client.methods.HttpPost httpPost = new org.apache.http.client.methods.HttpPost(AppConfig.serviceUrl
            );


            StringEntity entity=new StringEntity(
                    "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchem\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"   >" +
                            "  <soap:Body > " +
                            strxml+
                            "</soap:Body > </soap:Envelope>",HTTP.UTF_8);


            httpPost.addHeader("Authorization","Basic " + Base64.encodeToString(auth.getBytes(),Base64.NO_WRAP));
            httpPost.setHeader("Content-Type", "text/xml; charset=utf-8");
            // The action suffix must match the root element name Update_TaskMaster built above.
            httpPost.setHeader("SOAPAction", "http://action-service.example/Update_TaskMaster");
            httpPost.setHeader("User-Agent", "Apache-HttpClient/4.5.5 (Java/12.0.1)");
            httpPost.setEntity(entity);
            org.apache.http.HttpResponse response = null;
            try{
                BasicHttpParams basicHttpParams = new BasicHttpParams();
                // Uses the same 5000 ms connect and 15000 ms read limits as insertTask.
                HttpConnectionParams.setConnectionTimeout(basicHttpParams, 5000);
                HttpConnectionParams.setSoTimeout(basicHttpParams, 15000);

                httpPost.setParams(basicHttpParams);
                HttpClient client=new DefaultHttpClient(basicHttpParams);

                response = client.execute(httpPost);
                // Read the reply in now: shutting the connection manager down closes its socket.
                response.setEntity(new BufferedHttpEntity(response.getEntity()));
                client.getConnectionManager().shutdown();
            }catch (SocketTimeoutException e){
                e.printStackTrace();

            }

            // If the timeout handler above ran, response is null here, and this line throws into
            // the outer catch.
            android.util.Log.i("Response: ",response.getStatusLine().toString());
            String resultText="";

            try {
                int statusCode = response.getStatusLine().getStatusCode();
                if(statusCode==200) {
                    InputStream inputStream = response.getEntity().getContent();

                    Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);

                    if (document != null) {
                        NodeList NodeList = document.getDocumentElement().getChildNodes();
                        if (NodeList.getLength() > 0) {
                            for (int i = 0; i < NodeList.getLength(); i++) {
                                Node item = NodeList.item(i);
                                if (item instanceof org.w3c.dom.Element) {
                                    try {
                                        // Later element children overwrite earlier ones, so the
                                        // text under the envelope's last element is returned,
                                        // trimmed.
                                        resultText = item.getLastChild().getTextContent().trim();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (item.getNodeName().equals("Update_TaskMasterResult")) {
                                    item.getTextContent();
                                }
                            }
                        }
                    }
                }else{
                    // For any status other than 200, the buffered raw body is returned as is.
                    resultText=EntityUtils.toString(response.getEntity());
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            return resultText;
        } catch (Exception e) {
            // Returns the "0" fallback for any failure not caught by the inner handlers.
            e.printStackTrace();
            return taskId;
        }

    }

}
