/*
 * Describes an officer for display: id, name, mobile number, and the designation and department
 * names. OfficerRecord keeps DesignationId and DepartmentId, while this type keeps the readable
 * names. Its id comes from the lowercase key "officerid", not "OfficerId".
 */
package app.data;

import app.soap.Record;
import app.soap.RecordWriter;
import app.soap.SoapRequest;

public final class OfficerDetail implements Record {

	public String officerId;
	public String officerName;
	public String mobileNo;
	public String designationName;
	
	public String departmentName;
	public OfficerDetail()
	{
		officerId="";
		officerName="";
		mobileNo="";
		designationName="";
		departmentName="";
	}

	public int getPropertyCount()
	{
		return 3;
	}
	/**
	 * Every value is copied with toString, so each field holds text even when the service sends a
	 * number.
	 */
	public OfficerDetail(SoapRequest obj) {
		
		officerId= obj.getProperty("officerid").toString();
		officerName= obj.getProperty("OfficerName").toString();
		mobileNo= obj.getProperty("MobileNo").toString();
		obj.getProperty("DesignationId").toString();
		obj.getProperty("DepartmentId").toString();
		designationName= obj.getProperty("DesignationName").toString();
		departmentName= obj.getProperty("DepartmentName").toString();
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
