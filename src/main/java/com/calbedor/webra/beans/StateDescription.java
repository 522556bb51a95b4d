/*
 * Mutable holder pairing an integer state code with its text description, both set by the
 * constructor and changeable through setters.
 */
package com.calbedor.webra.beans;

/**
 * 错误描述类
 */
public class StateDescription
{
	private int stateCode = 0;
    private String stateDescription = "";

    /**
     * Arguments are stored as given, so a null description stays null.
     */
    public StateDescription(int errorCode, String errDescription)
    {
        this.stateCode = errorCode;
        this.stateDescription = errDescription;
    }
      
    public String getStateDescription()
    {
        return this.stateDescription;
    }
        
    public void setStateDescription(String errDescription)
    {
        this.stateDescription = errDescription;
    }
       
    public int getStateCode()
    {
        return this.stateCode;
    }
   
    public void setStateCode(int errorCode)
    {
        this.stateCode = errorCode;
    }
}
