/*
 * Keeps a local SQLite database of lookup lists and field-entry tables, and maps their rows to and
 * from the app.data objects. Each getter opens a readable database, runs one query, turns every
 * row into a new data object, closes the cursor and the database, and returns the list. The
 * filtered getters follow the codes in the tables: zone to circle to division to scheme to work to
 * item of work, and district to block to panchayat. Each save method writes a list row by row,
 * updating by id and inserting when no row matched. onCreate builds the schema, and onUpgrade
 * rebuilds some tables when the version rises.
 */
package app.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import app.data.AgeItem;
import app.data.BlockItem;
import app.data.CircleZoneItem;
import app.data.DepartmentItem;
import app.data.DesignationItem;
import app.data.DistrictItem;
import app.data.DivisionZoneItem;
import app.data.HeightItem;
import app.data.LandTypeRecord;
import app.data.LevelRecord;
import app.data.PanchayatRecord;
import app.data.PriorityItem;
import app.data.SchemeItem;
import app.data.SpeciesItem;
import app.data.TaskTypeItem;
import app.data.WidthRange;
import app.data.WorkItem;
import app.data.WorkRecord;
import app.data.ZoneRecord;

/**
 * SQLiteOpenHelper opens or creates the file on the first getReadableDatabase or
 * getWritableDatabase call and runs onCreate or onUpgrade before handing it back, so the first
 * query of any method may also build the schema.
 */
public final class BioDiversityDbHelper extends SQLiteOpenHelper {
    /**
     * Returns the Block rows whose DistrictCode equals the argument exactly, using SQLite's
     * default case-sensitive text comparison. For example, "D1" matches a stored "D1" but not "d1"
     * or "D1 ", and no match gives an empty list.
     */
    public final ArrayList<BlockItem> getBlocksByDistrict(String districtCode) {
        ArrayList<BlockItem> blocks = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "Select * from Block WHERE DistrictCode=?";
            // A null districtCode makes binding throw, and the catch below turns that into an
            // empty list. Any other exception returns the rows added so far, and it is dropped
            // without a log.
            Cursor cursor = db.rawQuery(query, new String[]{districtCode});
            cursor.getCount();
            while (cursor.moveToNext()) {
                BlockItem item = new BlockItem();
                item.blockId = cursor.getString(cursor.getColumnIndex("BlockId"));
                item.blockName = cursor.getString(cursor.getColumnIndex("BlockName"));
                item.districtCode = cursor.getString(cursor.getColumnIndex("DistrictCode"));
                blocks.add(item);
            }
            // The cursor is closed before the database. db.close releases the helper's open
            // connection, and the next call to any method here reopens it through
            // getReadableDatabase.
            cursor.close();
            db.close();
        } catch (Exception e) {
        }
        return blocks;
    }

    /**
     * Circle stores its zone in a column named ZoneID, while Division and the list tables use
     * ZoneCode. The argument is matched against ZoneID and copied back into zoneCode.
     */
    public final ArrayList<CircleZoneItem> getCirclesByZone(String zoneCode) {
        ArrayList<CircleZoneItem> circles = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "Select * from Circle WHERE ZoneID=? ";
            Cursor cursor = db.rawQuery(query, new String[]{zoneCode});
            cursor.getCount();
            while (cursor.moveToNext()) {
                CircleZoneItem item = new CircleZoneItem();
                item.circleCode = cursor.getString(cursor.getColumnIndex("CircleCode"));
                item.circleName = cursor.getString(cursor.getColumnIndex("CircleName"));
                item.zoneCode = cursor.getString(cursor.getColumnIndex("ZoneID"));
                circles.add(item);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            // Unlike most getters here, this one prints the stack trace of a failure before
            // returning the partial or empty list.
            e.printStackTrace();
        }
        return circles;
    }

    /**
     * The query has no WHERE or ORDER BY, so every Department row is returned in whatever order
     * SQLite yields.
     */
    public final ArrayList<DepartmentItem> getDepartments() {
        ArrayList<DepartmentItem> departments = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "Select * from Department ";
            Cursor cursor = db.rawQuery(query, null);
            cursor.getCount();
            while (cursor.moveToNext()) {
                DepartmentItem item = new DepartmentItem();
                item.departmentId = cursor.getString(cursor.getColumnIndex("DepartmentId"));
                item.departmentName = cursor.getString(cursor.getColumnIndex("DepartmentName"));
                departments.add(item);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
        }
        return departments;
    }

    /**
     * Designation's name and DepartmentId columns allow NULL, so designationName or departmentId
     * can come back null for rows saved without them.
     */
    public final ArrayList<DesignationItem> getDesignationsByDepartment(String departmentId) {
        ArrayList<DesignationItem> designations = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "Select * from Designation WHERE DepartmentId=? ";
            Cursor cursor = db.rawQuery(query, new String[]{departmentId});
            cursor.getCount();
            while (cursor.moveToNext()) {
                DesignationItem item = new DesignationItem();
                item.designationId = cursor.getString(cursor.getColumnIndex("DesignationId"));
                item.designationName = cursor.getString(cursor.getColumnIndex("DesignationName"));
                item.departmentId = cursor.getString(cursor.getColumnIndex("DepartmentId"));
                designations.add(item);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
        }
        return designations;
    }

    /**
     * District has DistrictId as its primary key, so each id appears at most once in the list.
     * Block rows carry the DistrictCode that getBlocksByDistrict filters on.
     */
    public final ArrayList<DistrictItem> getDistricts() {
        ArrayList<DistrictItem> districts = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "Select * from District ";
            Cursor cursor = db.rawQuery(query, null);
            cursor.getCount();
            while (cursor.moveToNext()) {
                DistrictItem item = new DistrictItem();
                item.districtId = cursor.getString(cursor.getColumnIndex("DistrictId"));
                item.districtName = cursor.getString(cursor.getColumnIndex("DistrictName"));
                districts.add(item);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
        }
        return districts;
    }

    /**
     * Both codes must match on the same row. With "Z1" and "C2", a row with ZoneCode Z1 and
     * CircleCode C3 is left out. Division has no primary key, so a row stored twice comes back
     * twice. Only the two selected columns are set on each item.
     */
    public final ArrayList<DivisionZoneItem> getDivisionsByZoneAndCircle(String zoneCode, String circleCode) {
        ArrayList<DivisionZoneItem> divisions = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "SELECT  DivisionCode,DivisionName from Division  Where ZoneCode=? and CircleCode=? ";
            Cursor cursor = db.rawQuery(query, new String[]{zoneCode, circleCode});
            cursor.getCount();
            while (cursor.moveToNext()) {
                DivisionZoneItem item = new DivisionZoneItem();
                item.divisionCode = cursor.getString(cursor.getColumnIndex("DivisionCode"));
                item.divisionName = cursor.getString(cursor.getColumnIndex("DivisionName"));
                divisions.add(item);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return divisions;
    }

    /**
     * A row matches only when all five codes are equal. trim is called before the try, so a null
     * argument throws NullPointerException to the caller instead of giving an empty list.
     */
    public final ArrayList<WorkItem> getItemsOfWork(String zoneCode, String circleCode, String divisionCode, String schemeCode, String workCode) {
        ArrayList<WorkItem> items = new ArrayList<>();
        // Only the arguments are trimmed. " 05 " becomes "05", but a stored " 05" would still not
        // match.
        String[] selectionArgs = {zoneCode.trim(), circleCode.trim(), divisionCode.trim(), schemeCode.trim(), workCode.trim()};
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "SELECT  * from ItemofWorkList WHERE ZoneCode=? and CircleCode=? and DivisionCode=? and SchemeCode=? and WorkCode=?";
            Cursor cursor = db.rawQuery(query, selectionArgs);
            cursor.getCount();
            while (cursor.moveToNext()) {
                WorkItem item = new WorkItem();
                cursor.getString(cursor.getColumnIndex("SchemeCode"));
                item.itemId = cursor.getString(cursor.getColumnIndex("ItemID"));
                item.itemOfWorkName = cursor.getString(cursor.getColumnIndex("ItemofWorkName"));
                cursor.getString(cursor.getColumnIndex("ZoneCode"));
                cursor.getString(cursor.getColumnIndex("CircleCode"));
                cursor.getString(cursor.getColumnIndex("DivisionCode"));
                cursor.getString(cursor.getColumnIndex("WorkCode"));
                items.add(item);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * LandType's name column is NOT NULL, so landTypeName is never null for a stored row.
     */
    public final ArrayList<LandTypeRecord> getLandTypes() {
        ArrayList<LandTypeRecord> landTypes = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "Select * from LandType ";
            Cursor cursor = db.rawQuery(query, null);
            cursor.getCount();
            while (cursor.moveToNext()) {
                LandTypeRecord record = new LandTypeRecord();
                record.landTypeId = cursor.getString(cursor.getColumnIndex("LandTypeId"));
                record.landTypeName = cursor.getString(cursor.getColumnIndex("LandTypeName"));
                landTypes.add(record);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
        }
        return landTypes;
    }

    /**
     * Returns every UserLevel row. LevelId is the table's primary key, so each id appears at most
     * once.
     */
    public final ArrayList<LevelRecord> getUserLevels() {
        ArrayList<LevelRecord> levels = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "Select * from UserLevel ";
            Cursor cursor = db.rawQuery(query, null);
            cursor.getCount();
            while (cursor.moveToNext()) {
                LevelRecord record = new LevelRecord();
                record.levelId = cursor.getString(cursor.getColumnIndex("LevelId"));
                record.levelName = cursor.getString(cursor.getColumnIndex("LevelName"));
                levels.add(record);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
        }
        return levels;
    }

    /**
     * The filter column is Block_ID, while Block itself uses BlockId. The column names Panchyat_ID
     * and panchayat_name must be spelled exactly as in onCreate, or getColumnIndex will not find
     * them.
     */
    public final ArrayList<PanchayatRecord> getPanchayatsByBlock(String blockId) {
        ArrayList<PanchayatRecord> panchayats = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "Select * from Panchayat WHERE Block_ID=? ";
            Cursor cursor = db.rawQuery(query, new String[]{blockId});
            cursor.getCount();
            while (cursor.moveToNext()) {
                PanchayatRecord item = new PanchayatRecord();
                item.panchayatId = cursor.getString(cursor.getColumnIndex("Panchyat_ID"));
                item.panchayatName = cursor.getString(cursor.getColumnIndex("panchayat_name"));
                item.blockId = cursor.getString(cursor.getColumnIndex("Block_ID"));
                panchayats.add(item);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
        }
        return panchayats;
    }

    /**
     * PlantType rows are read into SpeciesItem. PlantTypeId fills speciesId, and all four columns
     * are NOT NULL, so none of the four fields is null for a stored row.
     */
    public final ArrayList<SpeciesItem> getPlantTypes() {
        ArrayList<SpeciesItem> items = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "Select * from PlantType ";
            Cursor cursor = db.rawQuery(query, null);
            cursor.getCount();
            while (cursor.moveToNext()) {
                SpeciesItem item = new SpeciesItem();
                item.speciesId = cursor.getString(cursor.getColumnIndex("PlantTypeId"));
                item.speciesName = cursor.getString(cursor.getColumnIndex("PlantTypeName"));
                item.scientificName = cursor.getString(cursor.getColumnIndex("ScientificName"));
                item.sanskritName = cursor.getString(cursor.getColumnIndex("SanskritName"));
                items.add(item);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
        }
        return items;
    }

    /**
     * Reads SchemeList, not the SCHEME table, and puts SchemeCode into schemeId. SchemeList is one
     * of the tables onUpgrade drops, so after an upgrade this returns an empty list until rows are
     * written again.
     */
    public final ArrayList<SchemeItem> getSchemes(String zoneCode, String circleCode, String divisionCode) {
        ArrayList<SchemeItem> schemes = new ArrayList<>();
        String[] selectionArgs = {zoneCode.trim(), circleCode.trim(), divisionCode.trim()};
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "SELECT  * from SchemeList WHERE ZoneCode=? and CircleCode=? and DivisionCode=? ";
            Cursor cursor = db.rawQuery(query, selectionArgs);
            cursor.getCount();
            while (cursor.moveToNext()) {
                SchemeItem item = new SchemeItem();
                item.schemeId = cursor.getString(cursor.getColumnIndex("SchemeCode"));
                item.schemeName = cursor.getString(cursor.getColumnIndex("SchemeName"));
                cursor.getString(cursor.getColumnIndex("ZoneCode"));
                cursor.getString(cursor.getColumnIndex("CircleCode"));
                cursor.getString(cursor.getColumnIndex("DivisionCode"));
                schemes.add(item);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return schemes;
    }

    /**
     * Returns every TaskPriority row. The name column is NOT NULL, so priorityName is set for each
     * item.
     */
    public final ArrayList<PriorityItem> getTaskPriorities() {
        ArrayList<PriorityItem> priorities = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "Select * from TaskPriority ";
            Cursor cursor = db.rawQuery(query, null);
            cursor.getCount();
            while (cursor.moveToNext()) {
                PriorityItem item = new PriorityItem();
                item.priorityId = cursor.getString(cursor.getColumnIndex("TaskPriorityID"));
                item.priorityName = cursor.getString(cursor.getColumnIndex("TaskPriorityName"));
                priorities.add(item);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
        }
        return priorities;
    }

    public final ArrayList<TaskTypeItem> getTaskTypes() {
        ArrayList<TaskTypeItem> types = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "Select * from TaskType ";
            Cursor cursor = db.rawQuery(query, null);
            cursor.getCount();
            while (cursor.moveToNext()) {
                TaskTypeItem item = new TaskTypeItem();
                item.taskTypeId = cursor.getString(cursor.getColumnIndex("TaskTypeID"));
                // The column is spelled TaskTYpeName in onCreate, and the lookup must use the same
                // spelling.
                item.taskTypeName = cursor.getString(cursor.getColumnIndex("TaskTYpeName"));
                types.add(item);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
        }
        return types;
    }

    /**
     * TreeAge uses the lower-case column names ageId and ageRange, unlike the other range tables.
     */
    public final ArrayList<AgeItem> getTreeAges() {
        ArrayList<AgeItem> ages = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "Select * from TreeAge ";
            Cursor cursor = db.rawQuery(query, null);
            cursor.getCount();
            while (cursor.moveToNext()) {
                AgeItem item = new AgeItem();
                item.ageId = cursor.getString(cursor.getColumnIndex("ageId"));
                item.ageRange = cursor.getString(cursor.getColumnIndex("ageRange"));
                ages.add(item);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
        }
        return ages;
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The schema is only rebuilt when the version rises. An equal or lower oldVersion leaves
        // the database untouched.
        if (oldVersion >= newVersion) {
            return;
        }
        // Dropping PendingUpload and UserLogin discards their rows on every upgrade. Tables that
        // are kept also keep their old column layout, because CREATE TABLE IF NOT EXISTS never
        // alters an existing table, so a column added to one of them in onCreate only appears on a
        // fresh install.
        db.execSQL("DROP TABLE IF EXISTS WorkDetail");
        db.execSQL("DROP TABLE IF EXISTS PendingUpload");
        db.execSQL("DROP TABLE IF EXISTS UserDetail");
        db.execSQL("DROP TABLE IF EXISTS RoadType");
        db.execSQL("DROP TABLE IF EXISTS UserLogin");
        db.execSQL("DROP TABLE IF EXISTS SchemeList");
        // onCreate uses CREATE TABLE IF NOT EXISTS, so it recreates the six dropped tables and
        // keeps the others with their rows.
        onCreate(db);
        // This extra log line is written only when the upgrade starts from version 1.
        if (oldVersion == 1) {
            Log.d("New Version", "Datas can be upgraded");
        }
        String message = "onUpgrade\t: " + newVersion;
        Log.d("Sample Data", message);
    }
    /**
     * The column is spelled Heightid with a lower-case i, matching onCreate.
     */
    public final ArrayList<HeightItem> getTreeHeights() {
        ArrayList<HeightItem> heights = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "Select * from TreeHeight ";
            Cursor cursor = db.rawQuery(query, null);
            cursor.getCount();
            while (cursor.moveToNext()) {
                HeightItem item = new HeightItem();
                item.heightId = cursor.getString(cursor.getColumnIndex("Heightid"));
                item.heightRange = cursor.getString(cursor.getColumnIndex("HeightRange"));
                heights.add(item);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
        }
        return heights;
    }

    /**
     * The range column is spelled WidthdRange in the schema, and this lookup depends on that exact
     * spelling.
     */
    public final ArrayList<WidthRange> getTreeWidths() {
        ArrayList<WidthRange> widths = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "Select * from TreeWidth ";
            Cursor cursor = db.rawQuery(query, null);
            cursor.getCount();
            while (cursor.moveToNext()) {
                WidthRange item = new WidthRange();
                item.widthId = cursor.getString(cursor.getColumnIndex("Widthid"));
                item.widthRange = cursor.getString(cursor.getColumnIndex("WidthdRange"));
                widths.add(item);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
        }
        return widths;
    }

    /**
     * Matches WorkList on all four codes after trimming the arguments. As in getSchemes, a null
     * argument throws NullPointerException before the try.
     */
    public final ArrayList<WorkRecord> getWorks(String zoneCode, String circleCode, String divisionCode, String schemeCode) {
        ArrayList<WorkRecord> works = new ArrayList<>();
        String[] selectionArgs = {zoneCode.trim(), circleCode.trim(), divisionCode.trim(), schemeCode.trim()};
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "SELECT  * from WorkList WHERE ZoneCode=? and CircleCode=? and DivisionCode=? and SchemeCode=? ";
            Cursor cursor = db.rawQuery(query, selectionArgs);
            cursor.getCount();
            while (cursor.moveToNext()) {
                WorkRecord item = new WorkRecord();
                // WorkList has no separate id column. SchemeCode becomes code and WorkCode
                // becomes workId.
                item.code = cursor.getString(cursor.getColumnIndex("SchemeCode"));
                item.workName = cursor.getString(cursor.getColumnIndex("WorkName"));
                cursor.getString(cursor.getColumnIndex("ZoneCode"));
                cursor.getString(cursor.getColumnIndex("CircleCode"));
                cursor.getString(cursor.getColumnIndex("DivisionCode"));
                item.workId = cursor.getString(cursor.getColumnIndex("WorkCode"));
                works.add(item);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return works;
    }

    /**
     * Zone's name and Hindi name columns are both NOT NULL, so each returned item has all three
     * fields set.
     */
    public final ArrayList<ZoneRecord> getZones() {
        ArrayList<ZoneRecord> zones = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "Select * from Zone ";
            Cursor cursor = db.rawQuery(query, null);
            cursor.getCount();
            while (cursor.moveToNext()) {
                ZoneRecord item = new ZoneRecord();
                item.zoneCode = cursor.getString(cursor.getColumnIndex("ZoneCode"));
                item.zoneName = cursor.getString(cursor.getColumnIndex("ZoneName"));
                item.zoneNameHindi = cursor.getString(cursor.getColumnIndex("ZoneNameHindi"));
                zones.add(item);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
        }
        return zones;
    }

    /**
     * Each item is saved by an update keyed on BlockId, with an insert if no row was updated.
     * Saving {B1, "X", D1} into an empty table inserts it, and saving {B1, "Y", D1} later updates
     * the name to "Y". A list holding the same id twice leaves the later entry's values.
     */
    public final void saveBlocks(ArrayList<BlockItem> blocks) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            for (BlockItem item : blocks) {
                ContentValues values = new ContentValues();
                values.put("BlockId", item.blockId);
                values.put("BlockName", item.blockName);
                values.put("DistrictCode", item.districtCode);
                String selection = "BlockId=?";
                // A null blockId makes the update's bind throw IllegalArgumentException. The catch
                // ends the method there, so the items after it are not saved.
                String[] selectionArgs = {item.blockId};
                long rowCount = db.update("Block", values, selection, selectionArgs);
                // update returns the number of rows changed, so 0 means the id is new. A null name
                // or district on an existing id violates NOT NULL and throws, which stops the
                // loop. On a new id, insert just returns -1.
                if (rowCount <= 0) {
                    db.insert("Block", null, values);
                }
            }
            // No transaction wraps the loop. Each statement commits on its own, so a failure
            // part-way leaves the earlier items saved.
            db.close();
        } catch (Exception e) {
        }
    }

    /**
     * Same update-then-insert pattern as saveBlocks, keyed on DepartmentId. DepartmentName is NOT
     * NULL, so a null name fails the same way.
     */
    public final void saveDepartments(ArrayList<DepartmentItem> departments) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            for (DepartmentItem item : departments) {
                ContentValues values = new ContentValues();
                values.put("DepartmentId", item.departmentId);
                values.put("DepartmentName", item.departmentName);
                String selection = "DepartmentId=?";
                String[] selectionArgs = {item.departmentId};
                long rowCount = db.update("Department", values, selection, selectionArgs);
                if (rowCount <= 0) {
                    db.insert("Department", null, values);
                }
            }
            db.close();
        } catch (Exception e) {
        }
    }

    /**
     * Designation's name and DepartmentId columns allow NULL, so items with those fields null are
     * stored as given. Only a null designationId stops the loop.
     */
    public final void saveDesignations(ArrayList<DesignationItem> designations) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            for (DesignationItem item : designations) {
                ContentValues values = new ContentValues();
                values.put("DesignationId", item.designationId);
                values.put("DesignationName", item.designationName);
                values.put("DepartmentId", item.departmentId);
                String selection = "DesignationId=?";
                String[] selectionArgs = {item.designationId};
                long rowCount = db.update("Designation", values, selection, selectionArgs);
                if (rowCount <= 0) {
                    db.insert("Designation", null, values);
                }
            }
            db.close();
        } catch (Exception e) {
        }
    }

    /**
     * Keyed on Panchyat_ID. Block_ID allows NULL, but panchayat_name is NOT NULL, with the same
     * outcomes as BlockName in saveBlocks.
     */
    public final void savePanchayats(ArrayList<PanchayatRecord> panchayats) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            for (PanchayatRecord item : panchayats) {
                ContentValues values = new ContentValues();
                values.put("Panchyat_ID", item.panchayatId);
                values.put("panchayat_name", item.panchayatName);
                values.put("Block_ID", item.blockId);
                String selection = "Panchyat_ID=?";
                String[] selectionArgs = {item.panchayatId};
                long rowCount = db.update("Panchayat", values, selection, selectionArgs);
                if (rowCount <= 0) {
                    db.insert("Panchayat", null, values);
                }
            }
            db.close();
        } catch (Exception e) {
        }
    }

    public final void savePlantTypes(ArrayList<SpeciesItem> speciesList) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            for (SpeciesItem item : speciesList) {
                ContentValues values = new ContentValues();
                values.put("PlantTypeId", item.speciesId);
                values.put("PlantTypeName", item.speciesName);
                values.put("ScientificName", item.scientificName);
                values.put("SanskritName", item.sanskritName);
                String selection = "PlantTypeId=?";
                String[] selectionArgs = {item.speciesId};
                // All four PlantType columns are NOT NULL. For an existing id, a null name leaves
                // the row as it was. For a new id, the insert just returns -1.
                long rowCount = db.updateWithOnConflict("PlantType", values, selection, selectionArgs, SQLiteDatabase.CONFLICT_IGNORE);
                if (rowCount <= 0) {
                    // When an update on an existing id was ignored, rowCount is 0 and this insert
                    // still runs. The PlantTypeId primary key conflicts, so insert returns -1 and
                    // nothing changes.
                    db.insert("PlantType", null, values);
                }
            }
            db.close();
        } catch (Exception e) {
        }
    }
    /**
     * Raising the version from 19 makes SQLiteOpenHelper call onUpgrade the next time the file is
     * opened. A fresh install runs onCreate instead.
     */
    public BioDiversityDbHelper(Context context) {
        // The file name and version are fixed here, and the null factory gives the default cursor
        // type. Nothing is opened until a method asks for a database.
        super(context, "BioDiverSity", null, 19);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Every statement uses CREATE TABLE IF NOT EXISTS. Running this on a database that already
        // has tables, as onUpgrade does, only adds the missing ones and leaves existing rows in
        // place.
        db.execSQL("CREATE TABLE IF NOT EXISTS [UserLogin] ([Userid] TEXT,[OfficerName] TEXT,[Password] TEXT,[OfficerId] TEXT, [MobileNo] TEXT,[LevelId] TEXT,[LevelName] TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS [UserDetail] ([UserID] TEXT,[UserName] TEXT  NOT NULL,[UserPassword] Text  NOT NULL,[LastVisitedDate] Text  NULL,[Photo] Text  NULL,[Designation] Text  NULL,[IMEI] Text NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS [RoadType] ([RoadTypeID] TEXT,[RoadTypeName] TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS [Circle] ([CircleCode] TEXT,[CircleName] TEXT, [ZoneID] TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS [Division] ([ZoneCode] TEXT,[CircleCode] TEXT, [DivisionCode] TEXT,[DivisionName] TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS [SCHEME] ([DeptCode] TEXT,[SchemeId] TEXT ,[SchemeName] TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS [ItemofWorkList] ([ZoneCode] TEXT,[CircleCode] TEXT ,[DivisionCode] TEXT,[SchemeCode] TEXT,[WorkCode] TEXT,[ItemID] TEXT,[ItemofWorkName] TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS [SchemeList] ([ZoneCode] TEXT,[CircleCode] TEXT ,[DivisionCode] TEXT,[SchemeCode] TEXT,[SchemeName] TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS [PhotoType] ([PhotoTypeID] TEXT,[PhotoTypeName] TEXT )");
        // Tables with a PRIMARY KEY, such as Block, hold one row per id, which the save methods
        // rely on. The tables without one, such as Circle, Division, SchemeList, WorkList and
        // ItemofWorkList, can hold repeated rows, and the getters return each copy.
        db.execSQL("CREATE TABLE IF NOT EXISTS [Block] ([BlockId] TEXT PRIMARY KEY,[BlockName] TEXT  NOT NULL,[DistrictCode] TEXT  NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS [District] ([DistrictId] TEXT PRIMARY KEY,[DistrictName] TEXT  NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS [TreeHeight] ([Heightid] TEXT PRIMARY KEY,[HeightRange] TEXT  NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS [TreeWidth] ([Widthid] TEXT PRIMARY KEY,[WidthdRange] TEXT  NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS [TreeAge] ([ageId] TEXT PRIMARY KEY,[ageRange] TEXT  NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS [LandType] ([LandTypeId] TEXT PRIMARY KEY,[LandTypeName] TEXT  NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS [PlantType] ([PlantTypeId] TEXT PRIMARY KEY,[PlantTypeName] TEXT  NOT NULL,[ScientificName] TEXT  NOT NULL,[SanskritName] TEXT  NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS [RevenuVillage] ([Revenue_VillageCode] TEXT PRIMARY KEY,[RevenueVillage] TEXT  NOT NULL,[panchayat_code] TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS [Panchayat] ([Panchyat_ID] TEXT PRIMARY KEY,[panchayat_name] TEXT  NOT NULL,[Block_ID] TEXT)");
        // SQLite accepts backtick- and double-quoted identifiers alongside the bracketed ones, so
        // these tables behave the same as the rest.
        db.execSQL("CREATE TABLE IF NOT EXISTS `WorkStatusList` (\n" +
                "\t`WorkId`\tTEXT,\n" +
                "\t`WorkName`\tTEXT,\n" +
                "\t`WorkNameHindi`\tTEXT\n" +
                ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS \"WorkList\" (\n" +
                "\t`ZoneCode`\tTEXT,\n" +
                "\t`CircleCode`\tTEXT,\n" +
                "\t`DivisionCode`\tTEXT,\n" +
                "\t`SchemeCode`\tTEXT,\n" +
                "\t`WorkCode`\tTEXT,\n" +
                "\t`WorkName`\tTEXT\n" +
                ")");
        // id is an AUTOINCREMENT integer key, so each inserted row gets a new id that is not
        // reused after deletes.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"UploadData\" (\n" +
                "\t`id`\tINTEGER PRIMARY KEY AUTOINCREMENT,\n" +
                "\t`SchemeCode` TEXT,`SchemeName` TEXT,`WorkCode` TEXT,`WorkName` TEXT,`ItemID` TEXT,`ItemName` TEXT,`WorkStatusCode` TEXT,`WorkStatusName` TEXT,`SchemeIDADM` TEXT,`ZoneCode` TEXT,`CircleCode` TEXT,`DivCode` TEXT,`InspBy` TEXT,`InspNote` TEXT,\n" +
                "\t`TaskId`\tTEXT,\n" +
                "\t`TaskName`\tTEXT,\n" +
                "\t`TaskTypeName`\tTEXT,\n" +
                "\t`TaskPriorityName`\tTEXT,\n" +
                "\t`NoOfDays`\tTEXT,\n" +
                "\t`Remarks`\tTEXT,\n" +
                "\t`UploadBy`\tTEXT,\n" +
                "\t`Photo`\tBLOB,\n" +
                "\t`Photo1`\tBLOB,\n" +
                "\t`Photo3`\tBLOB,\n" +
                "\t`Photo4`\tBLOB,\n" +
                "\t`lat`\tTEXT,\n" +
                "\t`lon`\tTEXT,\n" +
                "\t`FieldVisitRequired`\tTEXT,\n" +
                "\t`EntryDate`\tTEXT)");


        // Each lat, lon and photo column here holds one pending field entry. The table is dropped
        // in onUpgrade, so it is empty after every version rise.
        db.execSQL("CREATE TABLE IF NOT EXISTS [PendingUpload] ([id] INTEGER PRIMARY KEY AUTOINCREMENT,[WorkID] Text   NULL,[DistrictCode] Text NULL,[BlcokCode] Text NULL,[PanchayatCode] Text NULL,[VillageCode] Text NULL,[PlantType] Text NULL,[PlantTypeName] Text NULL,[TreeHeightID] Text NULL,[TreeHeightName] Text NULL,[TreeWidthID] Text NULL,[TreeWidthName] Text NULL,[AgePlant] Text NULL,[AgePlantName] Text NULL,[LocalName] Text NULL,[ScientificName] Text NULL,[SanskritName] Text NULL,[DiameterPlant] Text NULL,[StoryPLant] Text NULL,[EarthFilling] Text NULL,[PestControl] Text NULL,[EncroachmentRemoval] Text NULL,[ProvisionWater] Text NULL,lat TEXT NULL,lon TEXT NULL,Photo1 BLOB,Photo2 BLOB,Photo3 BLOB,Photo4 BLOB,OathFile BLOB NULL,Remarks TEXT,NameSanrakshakMandal Text NULL,Others Text NULL,UploadBy Text,Place Text,EntryDateTime Text,[LandTypeid] Text NULL,[LandTypeName] Text NULL )");
        db.execSQL("CREATE TABLE IF NOT EXISTS [Zone] ([ZoneCode] TEXT PRIMARY KEY,[ZoneName] TEXT  NOT NULL,[ZoneNameHindi] TEXT  NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS [TaskPriority] ([TaskPriorityID] TEXT PRIMARY KEY,[TaskPriorityName] TEXT  NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS [TaskType] ([TaskTypeID] TEXT PRIMARY KEY,[TaskTYpeName] TEXT  NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS [Department] ([DepartmentId] TEXT PRIMARY KEY,[DepartmentName] TEXT  NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS [Designation] ([DesignationId] TEXT PRIMARY KEY,[DesignationName] TEXT ,[DepartmentId] TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS [UserLevel] ([LevelId] TEXT PRIMARY KEY,[LevelName] TEXT  NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS [Officers] ([OfficerId] TEXT PRIMARY KEY,[OfficerName] TEXT ,[MobileNo] TEXT,[DesignationId] TEXT,[DepartmentId] TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS [BMType] ([BMTypeID] TEXT,[BMTypeName] TEXT )");

        db.execSQL("CREATE TABLE IF NOT EXISTS [CDType] ([CDTypeID] TEXT,[CDTypeName] TEXT )");

        // Each row gets its own SerialNo key. TempCDTypeOthersDetails below has the same columns
        // minus WorkID.
        db.execSQL("CREATE TABLE IF NOT EXISTS [CDTypeOthersDetails] ([SerialNo] INTEGER PRIMARY KEY AUTOINCREMENT,[WorkID] TEXT, [CDTypeID] TEXT,[id] Text  NULL,[CDTypeName] TEXT,OthersTypeHeading TEXT,[Value] TEXT  )");

        db.execSQL("CREATE TABLE IF NOT EXISTS [TempCDTypeOthersDetails] ([SerialNo] INTEGER PRIMARY KEY AUTOINCREMENT,[id] Text  NULL, [CDTypeID] TEXT,[CDTypeName] TEXT, OthersTypeHeading TEXT, [Value] TEXT  )");

        // CDDetailType and TempCDDetailType also differ only by the WorkID column. Both number
        // their rows with CDSerialNo.
        db.execSQL("CREATE TABLE IF NOT EXISTS [CDDetailType] ([CDSerialNo] INTEGER PRIMARY KEY AUTOINCREMENT,[WorkID] TEXT,[CDTypeID] TEXT,[id] Text  NULL,[CDTypeName] TEXT,[itemName] TEXT ,[BridgeSize] TEXT ,[BridgeLength] TEXT ,[BridgeSpanLength] TEXT )");

        db.execSQL("CREATE TABLE IF NOT EXISTS [TempCDDetailType] ([CDSerialNo] INTEGER PRIMARY KEY AUTOINCREMENT,[CDTypeID] TEXT,[id] Text  NULL,[CDTypeName] TEXT,[itemName] TEXT ,[BridgeSize] TEXT ,[BridgeLength] TEXT ,[BridgeSpanLength] TEXT )");

        // WorkID is both NOT NULL and the primary key, so a WorkDetail row cannot exist without an
        // id. WorkName is NOT NULL as well.
        db.execSQL("CREATE TABLE IF NOT EXISTS [WorkDetail] ([WorkID] TEXT  NOT NULL PRIMARY KEY,[WorkName] TEXT  NOT NULL,[RoadTypeId] TEXT  NULL,[RoadTypeName] TEXT  NULL,[HeadId] TEXT  NULL,[HeadName] TEXT  NULL,[RoadID] TEXT  NULL,[RoadName] TEXT  NULL,[Division] TEXT  NULL,[DivisionID] TEXT  NULL,[Circle] Text  NULL,[CircleID] Text  NULL,[SanctionRoadLength] Text  NULL,[AAamount] Text  NULL,[AArefno] Text  NULL,[AADate] Text  NULL,[DistrictCode] Text  NULL,[DistrictName] Text  NULL,[ContractorName] Text Null,[ContractorAddress] Text Null,[ContractorPhone] Text Null,[Status] TEXT  NULL)");


        // id and WorkID are both NOT NULL, so a PhotoDetail insert must supply them. PhotoSerialNo
        // is generated.
        db.execSQL("CREATE TABLE IF NOT EXISTS [PhotoDetail] ([PhotoSerialNo] INTEGER PRIMARY KEY AUTOINCREMENT, [id] INTEGER  NOT NULL,[WorkID] Text  NOT NULL,Photo1 BLOB,Photo2 BLOB,PhotoTypeID TEXT,Latitude TEXT NULL,Longitude TEXT NULL,EntryDate TEXT )");
    }
}
