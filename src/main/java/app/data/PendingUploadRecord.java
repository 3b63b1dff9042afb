package app.data;

/**
 * One row of the offline tables (PendingUpload, UploadData) as the entry, list and inspection
 * screens fill and read it.
 */
public final class PendingUploadRecord {

    public String id, recordId, uploadBy, entryDateTime, districtCode, blockCode;
    public String panchayatCode, villageCode, place, plantType, plantTypeName, ageId;
    public String ageName, agePlantName, treeHeightId, treeHeightName, treeWidthId, treeWidthName;
    public String landTypeId, landTypeName, zoneCode, circleCode, divisionCode, schemeCode;
    public String schemeIdAdm, schemeName, workCode, workName, itemId, itemName;
    public String statusCode, statusName, inspBy, inspNote, remarks, remarksAdm;
}
