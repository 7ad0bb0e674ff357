package com.belrero.yxw.bean;

/**
 * A coach ticket order as the server lists it.
 */
public class TicketOrder {
	private String orderno;
	private String linename;
	private String schcode;
	private String seats;
	private String buslevel;
	private String startdate;
	private String price;
	private String count;
	private String berth;
	private String waitingroom;
	private String checkgate;
	private String custname;
	private String certype;
	private String cerno;
	private String custphone;

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public String getLinename() {
		return linename;
	}

	public void setLinename(String linename) {
		this.linename = linename;
	}

	public String getSchcode() {
		return schcode;
	}

	public void setSchcode(String schcode) {
		this.schcode = schcode;
	}

	public String getSeats() {
		return seats;
	}

	public void setSeats(String seats) {
		this.seats = seats;
	}

	public String getBuslevel() {
		return buslevel;
	}

	public void setBuslevel(String buslevel) {
		this.buslevel = buslevel;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getBerth() {
		return berth;
	}

	public void setBerth(String berth) {
		this.berth = berth;
	}

	public String getWaitingroom() {
		return waitingroom;
	}

	public void setWaitingroom(String waitingroom) {
		this.waitingroom = waitingroom;
	}

	public String getCheckgate() {
		return checkgate;
	}

	public void setCheckgate(String checkgate) {
		this.checkgate = checkgate;
	}

	public String getCustname() {
		return custname;
	}

	public void setCustname(String custname) {
		this.custname = custname;
	}

	public String getCertype() {
		return certype;
	}

	public void setCertype(String certype) {
		this.certype = certype;
	}

	public String getCerno() {
		return cerno;
	}

	public void setCerno(String cerno) {
		this.cerno = cerno;
	}

	public String getCustphone() {
		return custphone;
	}

	public void setCustphone(String custphone) {
		this.custphone = custphone;
	}
}
