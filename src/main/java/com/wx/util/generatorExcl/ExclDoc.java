/*
 * Collects SheetPage objects in the order addSheet receives them and renders them as text: a fixed
 * header line, then each sheet's own toString output, concatenated in insertion order.
 */
package com.wx.util.generatorExcl;

import java.util.Iterator;
import java.util.LinkedList;

public class ExclDoc { 
    private LinkedList<SheetPage> sheetList = new LinkedList<SheetPage>();
    
    public void addSheet(SheetPage sp){
    	sheetList.addLast(sp);
    }
    
    public LinkedList<SheetPage> getSheetList() {
        return sheetList;
    }

    /**
     * The list reference is replaced, not copied, so later addSheet calls append to the caller's
     * list.
     */
    public void setSheetList(LinkedList<SheetPage> sheetList) {
        this.sheetList = sheetList;
    }

    public String toString(){
        StringBuffer buf = new StringBuffer();
        buf.append("----clueTypes----\n");
        Iterator<SheetPage> iterator = sheetList.iterator();
        while (iterator.hasNext()) {
            SheetPage sp= iterator.next();
            buf.append(sp.toString());
        }
        return buf.toString();
    }
}
