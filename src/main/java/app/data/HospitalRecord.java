/*
 * Holds one hospital's contact details, location and bed counts for HospitalAdapter, with every
 * value kept as text. The no-argument constructor sets all fields to "", so a blank record
 * displays as empty rather than "null". The SoapRequest constructor copies each field from a named
 * property using toString.
 */
package app.data;

import app.soap.Record;
import app.soap.RecordWriter;
import app.soap.SoapRequest;

public final class HospitalRecord implements Record {

	public String hospitalName;
	public String category;
	public String mobileNo;
	public String latitude;
	public String longitude;
	public String nodalOfficerName;
	/**
	 * Each bed category has a total here and a matching available figure below; HospitalAdapter
	 * shows one total/available pair, chosen by its level.
	 */
	public String totalGenBed;
	public String totalIcuBed;
	public String totalO2Bed;
	public String lastUpdatedDate;
	public String genBedAvailable;
	public String o2BedAvailable;
	public String icuBedAvailable;

	public HospitalRecord() {
		hospitalName = "";
		category = "";
		mobileNo = "";
		latitude="";
		longitude="";
		nodalOfficerName = "";
		totalGenBed = "";
		totalIcuBed = "";
		totalO2Bed = "";
		lastUpdatedDate = "";
		genBedAvailable = "";
		o2BedAvailable = "";
		icuBedAvailable = "";
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	/**
	 * Property names must match the service's spelling exactly, including "NodelOfficerName".
	 * Totals and _Avl figures stay strings, so a value such as "12" is shown as sent and is never
	 * checked as a number.
	 */
	public HospitalRecord(SoapRequest obj) {

		obj.getProperty("HospitalId").toString();
		hospitalName = obj.getProperty("HospitalName").toString();
		category = obj.getProperty("Category").toString();
		obj.getProperty("Address").toString();
		mobileNo = obj.getProperty("MobileNo").toString();
		latitude = obj.getProperty("Latitude").toString();
		longitude = obj.getProperty("Longitude").toString();
		nodalOfficerName = obj.getProperty("NodelOfficerName").toString();
		totalGenBed = obj.getProperty("TotalGenBed").toString();
		totalIcuBed = obj.getProperty("TotalICUBed").toString();
		totalO2Bed = obj.getProperty("TotalO2Bed").toString();
		obj.getProperty("TotalGenBed_Occupied").toString();
		obj.getProperty("TotalICUBed_Occupied").toString();
		obj.getProperty("TotalO2Bed_Occupied").toString();
		obj.getProperty("EntryDate").toString();
		lastUpdatedDate = obj.getProperty("LastUpdatedDate").toString();
		genBedAvailable = obj.getProperty("TotalGenBed_Avl").toString();
		o2BedAvailable = obj.getProperty("TotalO2Bed_Avl").toString();
		icuBedAvailable = obj.getProperty("TotalICUBed_Avl").toString();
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
