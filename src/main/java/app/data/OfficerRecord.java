/*
 * Holds an officer's id, name, mobile number, and designation and department ids, all as text read
 * from a SoapRequest. It keeps the ids where OfficerDetail keeps the names; the no-argument
 * constructor starts every field as "".
 */
package app.data;

import app.soap.Record;
import app.soap.RecordWriter;
import app.soap.SoapRequest;

public final class OfficerRecord implements Record {
	
	public String officerId;
	public String officerName;
	public String mobileNo;
	public String designationId;
	public String departmentId;
	
	
	public OfficerRecord()
	{
		officerId="";
		officerName="";
		mobileNo="";
	    designationId="";
	    departmentId="";

	}

	@Override
	public int getPropertyCount() {
		return 3;
	}
	
	
	public OfficerRecord( SoapRequest obj) {
		// The id key here is "OfficerId", while OfficerDetail reads "officerid"; each key must
		// match the response its own type is built from.
		officerId=obj.getProperty("OfficerId").toString();
		officerName=obj.getProperty("OfficerName").toString();
		mobileNo=obj.getProperty("MobileNo").toString();
		designationId=obj.getProperty("DesignationId").toString();
		departmentId=obj.getProperty("DepartmentId").toString();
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
