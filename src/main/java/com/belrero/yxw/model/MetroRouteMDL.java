/*
 * Plain holder for one metro route result: stop count, interchange count, the list of
 * MetorStationMDL stops, a minimum time, three fare values and two train strings.
 */
package com.belrero.yxw.model;

import java.util.List;

public class MetroRouteMDL {

    /**
     * total is stored on its own and never computed from stations; the caller must keep setTotal
     * and setStations consistent.
     */
    private int total;
    private int interChange;
    private List<MetorStationMDL> stations;
    private int minTime;
    /**
     * Three fare figures held as doubles, each reading 0.0 when unset.
     */
    private double adult;
    private double adultsjt;
    private double adultstudent;
    /**
     * ftrain and ltrain are kept as unparsed text.
     */
    private String ftrain;
    private String ltrain;


    public int getInterChange() {
        return interChange;
    }

    public void setInterChange(int interChange) {
        this.interChange = interChange;
    }

    /**
     * @return 乘车站点列表
     */
    public List<MetorStationMDL> getStations() {
        return stations;
    }

    /**
     * Stores the list reference as given, so later changes to that list show through getStations.
     */
    public void setStations(List<MetorStationMDL> stations) {
        this.stations = stations;
    }

    /**
     * @return 乘车站点个数
     */
    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getMinTime() {
        return minTime;
    }

    public void setMinTime(int minTime) {
        this.minTime = minTime;
    }

    public double getAdult() {
        return adult;
    }

    public void setAdult(double adult) {
        this.adult = adult;
    }

    public double getAdultsjt() {
        return adultsjt;
    }

    public void setAdultsjt(double adultsjt) {
        this.adultsjt = adultsjt;
    }

    public double getAdultstudent() {
        return adultstudent;
    }

    public void setAdultstudent(double adultstudent) {
        this.adultstudent = adultstudent;
    }

    public String getFtrain() {
        return ftrain;
    }

    public void setFtrain(String ftrain) {
        this.ftrain = ftrain;
    }

    public String getLtrain() {
        return ltrain;
    }

    public void setLtrain(String ltrain) {
        this.ltrain = ltrain;
    }
}
