/*
 * Serializable row of scheme spending figures, all kept as strings. The no-argument constructor
 * leaves each of the eleven fields empty. The SoapRequest constructor first sets them empty, then
 * overwrites each from its matching property, and also reads YearOfReporting and
 * TotalSanctionAmount. The Record side holds no data: property count 0, getProperty null,
 * setProperty ignored.
 */
package app.data;

import java.io.Serializable;

import app.soap.Record;
import app.soap.RecordWriter;
import app.soap.SoapRequest;

public final class ReportItem implements Record, Serializable {
    /**
     * Static, so it belongs to the class and is left out of an instance's serialized state.
     */
    public static Class<ReportItem> clazz = ReportItem.class;
    /**
     * Values stay as the text toString produced, with no parsing; for example, "12.5" remains a
     * String that callers must convert.
     */
    public String percentage;
    public String schemeName;
    public String expUptoPreMonth;
    public String expTillPrevFinYear;
    public String expDuringCurMonth;
    public String monthOfReporting;
    public String dateOfReporting;
    public String billCode;
    public String totalDuringFinYear;
    public String currentAllotment;
    public String outlay;

    public ReportItem() {
        this.percentage = "";
        this.schemeName = "";
        this.expUptoPreMonth = "";
        this.expTillPrevFinYear = "";
        this.expDuringCurMonth = "";
        this.monthOfReporting = "";
        this.dateOfReporting = "";
        this.billCode = "";
        this.totalDuringFinYear = "";
        this.currentAllotment = "";
        this.outlay = "";
    }

    public ReportItem(SoapRequest soapRequest) {
        this.percentage = "";
        this.schemeName = "";
        this.expUptoPreMonth = "";
        this.expTillPrevFinYear = "";
        this.expDuringCurMonth = "";
        this.monthOfReporting = "";
        this.dateOfReporting = "";
        this.billCode = "";
        this.totalDuringFinYear = "";
        this.currentAllotment = "";
        this.outlay = "";
        // A null result for any of the thirteen keys makes toString throw, so construction
        // finishes only when every lookup returns non-null.
        this.percentage = soapRequest.getProperty("Percentage").toString();
        this.schemeName = soapRequest.getProperty("SchemeName").toString();
        this.expUptoPreMonth = soapRequest.getProperty("ExpUptoPreMonth").toString();
        this.expTillPrevFinYear = soapRequest.getProperty("ExpTillPrevFinYear").toString();
        this.expDuringCurMonth = soapRequest.getProperty("ExpDuringCurMonth").toString();
        soapRequest.getProperty("YearOfReporting").toString();
        // The keys DateofReporting and TotalDuringFinyear are passed with the capitalisation
        // shown, which differs from the field names.
        this.dateOfReporting = soapRequest.getProperty("DateofReporting").toString();
        this.monthOfReporting = soapRequest.getProperty("MonthOfReporting").toString();
        this.billCode = soapRequest.getProperty("BillCode").toString();
        soapRequest.getProperty("TotalSanctionAmount").toString();
        this.totalDuringFinYear = soapRequest.getProperty("TotalDuringFinyear").toString();
        this.currentAllotment = soapRequest.getProperty("CurrentAllotment").toString();
        this.outlay = soapRequest.getProperty("Outlay").toString();
    }

    @Override
    public final int getPropertyCount() {
        return 0;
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
