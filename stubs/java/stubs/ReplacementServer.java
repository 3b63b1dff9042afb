// Replacement for the app's SOAP web service (Biodiversityservice.asmx), which these machines cannot reach.
// A small in-memory SOAP 1.1 server (JDK only). Master lists come from the class-path resource
// /stubs/master-data.txt, the gallery's pictures from /stubs/gallery; what the app writes is kept in memory
// per instance and fresh on each start().
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class ReplacementServer {
    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String ENV_OPEN = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\""
            + SOAP_NS + "\"><soap:Body>";
    private static final String ENV_CLOSE = "</soap:Body></soap:Envelope>";
    private static final String ALREADY_REGISTERED = "You are alredy Registered...Please Login ..!!!";

    /**
     * Filtered or aliased list methods: "method section filter...", where a filter is "Param" (matches the
     * column of the same name) or "Param=Column". Any other method named like a data section returns
     * that whole section.
     */
    private static final String[] LISTS = {
            "PanchayatList PanchayatList BlockCode=Block_ID",
            "getCircles getCircles ZoneCode",
            "getCirclesAll getCircles",
            "getDivisions getDivisions ZoneCode CircleCode",
            "getDivisionAll getDivisions",
            "SchemeList SchemeList ZoneCode CircleCode DivisionCode",
            "WorkName WorkName ZoneCode CircleCode DivisionCode SchemeCode",
            "Itemofwork Itemofwork ZoneCode CircleCode DivisionCode SchemeCode WorkCode",
            "getPhyfy getPhyfy ZoneCode CircleCode Divisoncode=DivisionCode",
            "GetFinRpt GetFinRpt ZoneCode CircleCode Divisoncode=DivisionCode"};

    private final HttpServer http;
    private final Map<String, List<Map<String, String>>> data = new HashMap<>();
    private final List<Map<String, String>> officers = new ArrayList<>();
    private final List<Map<String, String>> tasks = new ArrayList<>();
    private final Map<String, List<String>> taggedOfficers = new HashMap<>();
    private final Map<String, List<Map<String, String>>> stored = new HashMap<>();
    private int lastOfficerId, lastTaskId;

    private ReplacementServer(int port) throws IOException {
        loadData();
        for (Map<String, String> o : officers) lastOfficerId = Math.max(lastOfficerId, Integer.parseInt(o.get("OfficerId")));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static ReplacementServer start() throws IOException {
        return start(0);
    }

    private static ReplacementServer start(int port) throws IOException {
        ReplacementServer s = new ReplacementServer(port);
        s.http.start();
        return s;
    }

    public String url() {
        return base() + "/Biodiversityservice.asmx";
    }

    private String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The params of each accepted call to a write method (duplicates answered "2" are not kept). */
    public synchronized List<Map<String, String>> stored(String method) {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> m : stored.getOrDefault(method, new ArrayList<>())) copy.add(new LinkedHashMap<>(m));
        return copy;
    }

    public static void main(String[] args) throws Exception {
        ReplacementServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
        Thread.currentThread().join();
    }

    // ---- data file: "[Section]", then a tab-separated header line, then tab-separated rows ----

    private void loadData() throws IOException {
        InputStream in = ReplacementServer.class.getResourceAsStream("/stubs/master-data.txt");
        if (in == null) throw new IOException("resource /stubs/master-data.txt not found");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line, section = null;
            String[] header = null;
            while ((line = r.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                if (line.startsWith("[")) {
                    section = line.substring(1, line.indexOf(']')).trim();
                    header = null;
                    data.put(section, new ArrayList<>());
                } else if (header == null) {
                    header = line.split("\t", -1);
                } else {
                    String[] cells = line.split("\t", -1);
                    Map<String, String> row = new LinkedHashMap<>();
                    for (int i = 0; i < header.length; i++) row.put(header[i].trim(), i < cells.length ? cells[i].trim() : "");
                    data.get(section).add(row);
                }
            }
        }
        List<Map<String, String>> seeded = data.remove("Officers");
        if (seeded != null) officers.addAll(seeded);
    }

    private List<Map<String, String>> section(String name) {
        return data.getOrDefault(name, new ArrayList<>());
    }

    /** The value of column out in the first row of section whose column key equals value, or "NA". */
    private String lookup(String section, String key, String value, String out) {
        for (Map<String, String> row : section(section)) if (row.get(key).equals(value)) return row.get(out);
        return "NA";
    }

    // ---- HTTP and SOAP ----

    private void handle(HttpExchange ex) throws IOException {
        String ns = "";
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/gallery/")) {
                // the gallery's pictures, answered from stubs/resources/stubs/gallery
                try (InputStream in = ReplacementServer.class.getResourceAsStream("/stubs" + path)) {
                    if (in == null) send(ex, 404, "text/plain", "No such image");
                    else send(ex, 200, "image/png", in.readAllBytes());
                }
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", "POST a SOAP envelope");
                return;
            }
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc;
            try (InputStream in = ex.getRequestBody()) {
                doc = f.newDocumentBuilder().parse(in);
            }
            Element body = child(doc.getDocumentElement(), "Body");
            Element call = body == null ? null : firstElement(body);
            if (call == null) throw new IllegalArgumentException("No method element in soap:Body");
            String method = call.getLocalName().trim();
            ns = call.getNamespaceURI() == null ? "" : call.getNamespaceURI();
            Map<String, String> params = new LinkedHashMap<>();
            List<String> tagged = new ArrayList<>();
            for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!(n instanceof Element)) continue;
                Element e = (Element) n;
                if (e.getLocalName().equals("tagOfficer")) {
                    NodeList ids = e.getElementsByTagNameNS("*", "OfficerId");
                    for (int i = 0; i < ids.getLength(); i++) tagged.add(ids.item(i).getTextContent().trim());
                } else {
                    params.put(e.getLocalName(), e.getTextContent().trim());
                }
            }
            Object result = call(method, params, tagged);
            StringBuilder sb = new StringBuilder(ENV_OPEN).append('<').append(method).append("Response");
            if (!ns.isEmpty()) sb.append(" xmlns=\"").append(esc(ns)).append('"');
            sb.append("><").append(method).append("Result>");
            if (result instanceof String) {
                sb.append(esc((String) result));
            } else {
                for (Object o : (List<?>) result) {
                    sb.append("<Row>");
                    for (Map.Entry<?, ?> kv : ((Map<?, ?>) o).entrySet())
                        sb.append('<').append(kv.getKey()).append('>').append(esc(String.valueOf(kv.getValue())))
                                .append("</").append(kv.getKey()).append('>');
                    sb.append("</Row>");
                }
            }
            sb.append("</").append(method).append("Result></").append(method).append("Response>").append(ENV_CLOSE);
            send(ex, 200, "text/xml; charset=utf-8", sb.toString());
        } catch (Exception e) {
            String msg = e.getMessage() == null ? e.toString() : e.getMessage();
            send(ex, 500, "text/xml; charset=utf-8", ENV_OPEN + "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
                    + esc(msg) + "</faultstring></soap:Fault>" + ENV_CLOSE);
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && localName.equals(n.getLocalName())) return (Element) n;
        return null;
    }

    private static Element firstElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) return (Element) n;
        return null;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- the web methods: a String is a scalar reply, a List of rows a list reply ----

    private synchronized Object call(String m, Map<String, String> p, List<String> tagged) {
        for (String spec : LISTS) {
            String[] w = spec.split(" ");
            if (w[0].equals(m)) return filter(section(w[1]), p, Arrays.copyOfRange(w, 2, w.length));
        }
        switch (m) {
            case "VP_GetIGalleryDtls": {
                // each image's path becomes an address on this server, which answers GET for it
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> row : filter(section(m), p, new String[] {"type"})) {
                    Map<String, String> r = new LinkedHashMap<>(row);
                    r.put("path", base() + row.get("path"));
                    rows.add(r);
                }
                return rows;
            }
            case "VP_Event":
                // Rows have the keys "EventDate" (dd-MM-yyyy) and "EventName"; the app's EventRecord reads these.
                return section("VP_Event");
            case "UserLogin": {
                List<Map<String, String>> rows = new ArrayList<>();
                Map<String, String> o = officer("UserId", p.get("_UserId"));
                if (o != null && "Y".equals(o.get("Approved")) && o.get("Password").equals(p.get("_Password")))
                    rows.add(pick(o, "UserId", "OfficerName", "LevelName", "ZoneCode", "CircleCode", "DivisionCode"));
                return rows;
            }
            case "OfficerList": {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> o : officers)
                    if ("Y".equals(o.get("Approved")))
                        rows.add(pick(o, "OfficerId", "OfficerName", "MobileNo", "DesignationId", "DepartmentId"));
                return rows;
            }
            case "Insert_OfficerMaster": {
                if (officer("MobileNo", p.get("_MobileNo")) != null || officer("UserId", p.get("_UserId")) != null)
                    return ALREADY_REGISTERED;
                Map<String, String> o = new LinkedHashMap<>();
                o.put("OfficerId", String.valueOf(++lastOfficerId));
                o.put("UserId", p.getOrDefault("_UserId", ""));
                o.put("Password", p.getOrDefault("_Password", ""));
                o.put("OfficerName", p.getOrDefault("_OfficerName", ""));
                o.put("LevelName", "Officer");
                o.put("ZoneCode", "");
                o.put("CircleCode", "");
                o.put("DivisionCode", "");
                o.put("MobileNo", p.getOrDefault("_MobileNo", ""));
                o.put("DepartmentId", p.getOrDefault("_DepartmentId", ""));
                o.put("DesignationId", p.getOrDefault("_DesignationId", ""));
                o.put("Approved", "N");
                officers.add(o);
                store(m, p);
                return "Success";
            }
            case "Get_OfficerApprovalPending": {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> o : officers) {
                    if ("Y".equals(o.get("Approved"))) continue;
                    Map<String, String> r = new LinkedHashMap<>();
                    r.put("officerid", o.get("OfficerId"));
                    r.putAll(pick(o, "OfficerName", "MobileNo", "DesignationId", "DepartmentId"));
                    r.put("DesignationName", lookup("DesignationList", "DesignationId", o.get("DesignationId"), "DesignationName"));
                    r.put("DepartmentName", lookup("DepartmentList", "DepartmentId", o.get("DepartmentId"), "DepartmentName"));
                    rows.add(r);
                }
                return rows;
            }
            case "ApprovedOfficer": {
                Map<String, String> o = officer("OfficerId", p.get("_OfficerId"));
                if (o == null) return "0";
                o.put("Approved", "Y");
                return "1";
            }
            case "Insert_UserRegistration":
                if (seen(m, p, "_MNo")) return "2";
                store(m, p);
                return "1";
            case "Insert_Feedback":
            case "Insert_OxygenCylinderRequired":
                store(m, p);
                return "Success";
            case "Insert_Inspection_New":
                if (seen(m, p, "_EntryBy", "_Latitude", "_Longitude", "_PlantType")) return "2";
                store(m, p);
                return "Success";
            case "VP_GetInspectionNew":
                return plants("_EntryBy", p.get("UserId"));
            case "VP_GetIplantDetails":
                return plants("_PlantType", p.get("species"));
            case "Insert_InspectionNew":
                if (seen(m, p, "_TaskId", "_EntryBy")) return "2";
                store(m, p);
                return "1";
            case "Insert_TaskMaster":
            case "Update_TaskMaster":
                return saveTask(m, p, tagged);
            case "Get_TaskMasterNew": {
                List<Map<String, String>> rows = new ArrayList<>();
                for (Map<String, String> t : tasks) if (t.get("EntryBy").equals(p.get("UserId"))) rows.add(t);
                return rows;
            }
            case "Get_TaskAssignedNew": {
                List<Map<String, String>> rows = new ArrayList<>();
                Map<String, String> me = officer("UserId", p.get("UserId"));
                for (Map<String, String> t : tasks)
                    if (me != null && taggedOfficers.get(t.get("TaskId")).contains(me.get("OfficerId"))) rows.add(t);
                return rows;
            }
            case "Get_TaskAssignedOfficer": {
                List<Map<String, String>> rows = new ArrayList<>();
                String taskId = p.getOrDefault("TaskId", "");
                for (String id : taggedOfficers.getOrDefault(taskId, new ArrayList<>())) {
                    Map<String, String> o = officer("OfficerId", id);
                    if (o == null) continue;
                    Map<String, String> r = new LinkedHashMap<>();
                    r.put("TaskId", taskId);
                    r.putAll(pick(o, "OfficerId", "OfficerName", "MobileNo"));
                    r.put("DepartmentName", lookup("DepartmentList", "DepartmentId", o.get("DepartmentId"), "DepartmentName"));
                    r.put("DesignationName", lookup("DesignationList", "DesignationId", o.get("DesignationId"), "DesignationName"));
                    rows.add(r);
                }
                return rows;
            }
            default:
                if (data.containsKey(m)) return section(m);
                throw new IllegalArgumentException("Unknown method: " + m);
        }
    }

    /** Rows whose filter columns equal the sent params ("Param" or "Param=Column"). */
    private static List<Map<String, String>> filter(List<Map<String, String>> rows, Map<String, String> p, String[] filters) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : rows) {
            boolean ok = true;
            for (String f : filters) {
                String[] pc = f.split("=");
                ok &= row.get(pc[pc.length - 1]).equals(p.getOrDefault(pc[0], ""));
            }
            if (ok) out.add(row);
        }
        return out;
    }

    private static Map<String, String> pick(Map<String, String> row, String... keys) {
        Map<String, String> r = new LinkedHashMap<>();
        for (String k : keys) r.put(k, row.getOrDefault(k, ""));
        return r;
    }

    private Map<String, String> officer(String key, String value) {
        for (Map<String, String> o : officers) if (o.get(key).equals(value)) return o;
        return null;
    }

    private void store(String method, Map<String, String> p) {
        stored.computeIfAbsent(method, k -> new ArrayList<>()).add(new LinkedHashMap<>(p));
    }

    /** True when an earlier accepted call to method sent the same values for all the given keys. */
    private boolean seen(String method, Map<String, String> p, String... keys) {
        for (Map<String, String> s : stored.getOrDefault(method, new ArrayList<>())) {
            boolean same = true;
            for (String k : keys) same &= s.getOrDefault(k, "").equals(p.getOrDefault(k, ""));
            if (same) return true;
        }
        return false;
    }

    private static String today() {
        return LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    /** Insert_TaskMaster / Update_TaskMaster: "1", or "2" when no PDF was sent; "0" for an unknown TaskId. */
    private String saveTask(String m, Map<String, String> p, List<String> tagged) {
        if (p.getOrDefault("_FileBase64string", "").isEmpty()) return "2";
        Map<String, String> t;
        if (m.equals("Update_TaskMaster")) {
            t = null;
            for (Map<String, String> x : tasks) if (x.get("TaskId").equals(p.get("TaskId"))) t = x;
            if (t == null) return "0";
        } else {
            t = new LinkedHashMap<>();
            t.put("TaskId", String.valueOf(++lastTaskId));
            tasks.add(t);
        }
        Map<String, String> sent = new LinkedHashMap<>(p);
        sent.put("tagOfficer", String.join(",", tagged));
        store(m, sent);
        String id = t.get("TaskId"), type = p.getOrDefault("_TaskTypeId", ""), prio = p.getOrDefault("_TaskPriorityId", "");
        t.put("TaskName", p.getOrDefault("_TaskName", ""));
        t.put("TaskTypeName", lookup("TaskTypeList", "TaskTypeId", type, "TaskTypeName"));
        t.put("TaskTypeId", type);
        t.put("TaskPriorityName", lookup("TaskPriorityList", "TaskPriorityId", prio, "TaskPriorityName"));
        t.put("TaskPriorityId", prio);
        t.put("NoOfDays", p.getOrDefault("_NoOfDays", ""));
        t.put("FieldVisitRequired", p.getOrDefault("_FieldVisitRequired", ""));
        // the app reads FilePath back as the PDF itself, in Base64
        t.put("FilePath", p.get("_FileBase64string"));
        t.putIfAbsent("EntryBy", p.getOrDefault("_EntryBy", ""));
        t.putIfAbsent("EntryDate", today());
        taggedOfficers.put(id, new ArrayList<>(tagged));
        return "1";
    }

    /** Stored plant inspections whose sent param key equals value, as PlantInspection / PlantSurvey rows. */
    private List<Map<String, String>> plants(String key, String value) {
        List<Map<String, String>> rows = new ArrayList<>();
        List<Map<String, String>> all = stored.getOrDefault("Insert_Inspection_New", new ArrayList<>());
        for (int i = 0; i < all.size(); i++) {
            Map<String, String> s = all.get(i);
            if (!s.getOrDefault(key, "").equals(value)) continue;
            String type = s.getOrDefault("_PlantType", ""), panchayat = s.getOrDefault("_PanchayatCode", "");
            Map<String, String> r = new LinkedHashMap<>();
            r.put("PlantInspectId", String.valueOf(i + 1));
            r.put("PlantType", type);
            for (String k : new String[] {"Species_NameE", "Species_NameH", "ScientificName", "SanskritName"})
                r.put(k, lookup("PlantType", "ID", type, k));
            r.put("Place", orNA(s.get("_Address")));
            r.put("Latitude", number(s.get("_Latitude")));
            r.put("Longitude", number(s.get("_Longitude")));
            r.put("DiameterPlant", lookup("MasterTreeWidth", "Widthid", s.getOrDefault("_Width", ""), "WidthdRange"));
            r.put("EntryDate", today());
            r.put("AgePlant", lookup("MasterTreeage", "ageId", s.getOrDefault("_AgePlant", ""), "ageRange"));
            r.put("LocalName", "NA");
            r.put("Photo1", s.getOrDefault("_Photo1", ""));
            r.put("Photo2", s.getOrDefault("_Photo2", ""));
            for (String k : new String[] {"StoryPLant", "EarthFilling", "PestControl", "EncroachmentRemoval", "ProvisionWater",
                    "NameSanrakshakMandal", "RevenueVillage"})
                r.put(k, "NA");
            r.put("Block_EName", lookup("BlockList", "BlockId", s.getOrDefault("_BlcokCode", ""), "BlockName"));
            r.put("Panchayat_Name", lookup("PanchayatList", "Panchyat_ID", panchayat, "panchayat_name"));
            rows.add(r);
        }
        return rows;
    }

    private static String orNA(String s) {
        return s == null || s.isEmpty() ? "NA" : s;
    }

    private static String number(String s) {
        try {
            Double.parseDouble(s);
            return s;
        } catch (RuntimeException e) {
            return "NA";
        }
    }
}
