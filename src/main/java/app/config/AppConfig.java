package app.config;

/**
 * App-wide settings and the values that screens hand to each other.
 */
public final class AppConfig {

    /** The SOAP web service's address; tests and the README's start point it at the replacement server. */
    public static String serviceUrl = "https://soapservice.example/Biodiversityservice.asmx";
    /** The "user:password" that DataLoader's task calls send as Basic authorization. */
    public static String serviceAuth = "USERNAME:PASSWORD";

    public static boolean offlineOnly;
    public static boolean uploadDisabled;
    public static boolean internetPermissionDenied;
    public static String selectedZoneCode = "";
    /** The task being edited: set by TaskDetails, preselected by TaskCreation. */
    public static String editTaskTypeId = "";
    public static String editTaskPriorityId = "";

    private AppConfig() {
    }
}
