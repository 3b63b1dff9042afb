/*
 * Holds one block's id and name and the district code it belongs to, either left empty or read
 * from a SoapRequest's BlockId, BlockName and DistrictCode properties. Its Record methods carry no
 * data: a count of 3 is reported, but getProperty returns null and setProperty does nothing.
 */
package app.data;

import app.soap.Record;
import app.soap.RecordWriter;
import app.soap.SoapRequest;

public final class BlockItem implements Record {
    public String blockId;
    public String blockName;
    public String districtCode;

    public BlockItem() {
        this.blockId = "";
        this.blockName = "";
        this.districtCode = "";
    }

    public BlockItem(SoapRequest soapRequest) {
        this.blockId = "";
        this.blockName = "";
        this.districtCode = "";
        // If any lookup returns null, toString throws NullPointerException and construction stops.
        this.blockId = soapRequest.getProperty("BlockId").toString();
        this.blockName = soapRequest.getProperty("BlockName").toString();
        this.districtCode = soapRequest.getProperty("DistrictCode").toString();
    }

    @Override
    public final int getPropertyCount() {
        return 3;
    }

    @Override
    public final void getPropertyInfo(int i, RecordWriter recordWriter) {
    }

    @Override
    public final void setProperty(int i, Object obj) {
    }

    @Override
    public final Object getProperty(int i) {
        return null;
    }
}
