/*
 * Holds one progress report line for a work as text: scheme, work and item names, unit, and
 * quantities for the whole work, the previous financial year, up to the previous month, the
 * current month and the current year. It also holds the cumulative figure, the percentage and the
 * reporting month, year and date. The SoapRequest constructor copies each value with toString and
 * does no arithmetic, so totals and percentages appear exactly as sent. It is Serializable, and
 * its static clazz holds the class literal outside the serialized form.
 */
package app.data;

import java.io.Serializable;

import app.soap.Record;
import app.soap.RecordWriter;
import app.soap.SoapRequest;

public final class WorkProgress implements Record , Serializable {
	
	public static Class<WorkProgress> clazz=WorkProgress.class;
  
    public String percentage;
    public String workName;
    public String schemeName;
    public String itemName;
    public String unitOfMeasurement;
    public String qtyOfWork;
    public String qtyExecTillPreFinYear;
    public String totalQtyCurrentYear;
    public String monthOfReporting;
    public String yearOfReporting;
    public String cumulative;
    public String qtyExecUptoPreMonth;
    public String qtyExecDuringCurrMonth;
    public String dateOfReporting;
    
    public WorkProgress()
    {
     percentage = "";
     workName = "";
     schemeName = "";
     itemName = "";
     unitOfMeasurement = "";
     qtyOfWork = "";
     qtyExecTillPreFinYear = "";
     totalQtyCurrentYear = "";
     monthOfReporting = "";
     yearOfReporting = "";
     cumulative = "";
     qtyExecUptoPreMonth = "";
     qtyExecDuringCurrMonth = "";
     dateOfReporting = "";
    }    

    @Override
	public int getPropertyCount() {
		return 0;
	}

    
 
	/**
	 * Keys keep the service's spelling, such as "UnitOfMeasurment", "QtyExecDurringCurrMonth" and
	 * "DateofReporting", and must stay exactly as written.
	 */
	public  WorkProgress(SoapRequest obj) {
		
		percentage=obj.getProperty("Percentage").toString();
		obj.getProperty("AwardedTenderValue").toString();
		workName=obj.getProperty("WorkName").toString();
		schemeName=obj.getProperty("SchemeName").toString();
	    obj.getProperty("AgreementNo").toString();
	    itemName=obj.getProperty("ItemName").toString();
	    unitOfMeasurement=obj.getProperty("UnitOfMeasurment").toString();
	    qtyOfWork=obj.getProperty("QtyOfWork").toString();
	    qtyExecTillPreFinYear=obj.getProperty("QtyExecTillPreFinYear").toString();
	    qtyExecUptoPreMonth=obj.getProperty("QtyExecUptoPreMonth").toString();
	    qtyExecDuringCurrMonth=obj.getProperty("QtyExecDurringCurrMonth").toString();
	    totalQtyCurrentYear=obj.getProperty("TotalQtyCurrentYear").toString();
	    yearOfReporting=obj.getProperty("YearOfReporting").toString();
	    cumulative=obj.getProperty("Cumulative").toString();
	    monthOfReporting=obj.getProperty("MonthOfReporting").toString();
	    dateOfReporting=obj.getProperty("DateofReporting").toString();
	    }

	@Override
	public void getPropertyInfo(int index, RecordWriter info) {
		
	}


	@Override
	public Object getProperty(int index) {
		return null;
	}


	@Override
	public void setProperty(int index, Object value) {
		
	}

	
	

}
