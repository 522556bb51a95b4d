/*
 * Holds the stored attributes of one area record: its name, address and location identifiers,
 * where its data came from, and the dial-up settings (type, phone, account), with a static IP held
 * as a long. It adds only plain fields with getters and setters to what BaseEntity supplies, so it
 * carries no checks or logic of its own.
 */
package com.wx.vmind.identity.domain;

import com.wx.common.domain.BaseEntity;

public class ActiveAreaEntity extends BaseEntity
{
    /**
     * Explicit serial version for Java serialization; it must change if a field change makes older
     * serialized forms incompatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primitive int and long fields such as this one default to 0, so an entity that never had
     * them set reads 0, not null.
     */
    private int locationType;
    
    private String name;
    
    private String address;
    
    private long locationId;
    
    private long locationTrackNum;
    
    private int dataSource;
    
    private String bsId;
    
    private String serviceCode;
    
    private int dialType;
    
    private String dialPhone;
    
    private String dialAccount;
    
    /**
     * Stored as a long, not as text; the setter does no conversion or range check.
     */
    private long staticIp;
    

	public int getLocationType() {
		return locationType;
	}

	public void setLocationType(int locationType) {
		this.locationType = locationType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public long getLocationId() {
		return locationId;
	}

	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}

	public long getLocationTrackNum() {
		return locationTrackNum;
	}

	public void setLocationTrackNum(long locationTrackNum) {
		this.locationTrackNum = locationTrackNum;
	}

	public int getDataSource() {
		return dataSource;
	}

	public void setDataSource(int dataSource) {
		this.dataSource = dataSource;
	}

	public String getBsId() {
		return bsId;
	}

	public void setBsId(String bsId) {
		this.bsId = bsId;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public int getDialType() {
		return dialType;
	}

	public void setDialType(int dialType) {
		this.dialType = dialType;
	}

	public String getDialPhone() {
		return dialPhone;
	}

	public void setDialPhone(String dialPhone) {
		this.dialPhone = dialPhone;
	}

	public String getDialAccount() {
		return dialAccount;
	}

	public void setDialAccount(String dialAccount) {
		this.dialAccount = dialAccount;
	}

	public long getStaticIp() {
		return staticIp;
	}

	public void setStaticIp(long staticIp) {
		this.staticIp = staticIp;
	}
	
	
	
   
}
