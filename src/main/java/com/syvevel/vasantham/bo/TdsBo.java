package com.syvevel.vasantham.bo;

/**
 * One row of the TDS or commission list: its date and time, the net amount, the name it came
 * from (empty for TDS rows) and the unique id it belongs to.
 */
public class TdsBo {

    /**
     * TDSAdapter shows net as given after "Rs.", and hides the name line when name is null or
     * empty.
     */
    String date, datetime, net, name, unique;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnique() {
        return unique;
    }

    public void setUnique(String unique) {
        this.unique = unique;
    }
}
