/*
 * Holds one species with its id, English name, scientific name and Sanskrit name, either left
 * empty or read from a SoapRequest. The Record methods carry no data: count 3, getProperty null,
 * setProperty ignored.
 */
package app.data;

import app.soap.Record;
import app.soap.RecordWriter;
import app.soap.SoapRequest;

public final class SpeciesItem implements Record {
    public String speciesId;
    public String speciesName;
    public String scientificName;
    public String sanskritName;

    public SpeciesItem() {
        this.speciesId = "";
        this.speciesName = "";
        this.scientificName = "";
        this.sanskritName = "";
    }

    public SpeciesItem(SoapRequest soapRequest) {
        this.speciesId = "";
        this.speciesName = "";
        this.scientificName = "";
        this.sanskritName = "";
        // The id comes from the ID key and the English name from Species_NameE. Each result goes
        // through toString, so a null result stops construction.
        this.speciesId = soapRequest.getProperty("ID").toString();
        this.speciesName = soapRequest.getProperty("Species_NameE").toString();
        this.scientificName = soapRequest.getProperty("ScientificName").toString();
        this.sanskritName = soapRequest.getProperty("SanskritName").toString();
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
