/*
 * Splits a string into chunks of at most a given number of bytes and prints them. split1 cuts
 * GB2312 bytes at fixed offsets, so a two-byte Chinese character can be split across chunks;
 * split2 walks GBK bytes and never splits such a character, dropping it when it would not fit. The
 * constructor runs split2 at once and main demonstrates it.
 */
package com.wx.vmind.data.action;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

public class GoodSplitString {

    /** Creates a new instance of GoodSplitString */
    public GoodSplitString(String stringSrc,int mod) {
    	System.out.println("原始字符串为：    "+stringSrc);
        split2(stringSrc,mod);
    }
    //不设法去掉乱码
    public void split1(String stringSrc,int mod){
        System.out.println("不除掉乱码：split1(String,int)");
        final int MOD=mod;
        byte temp[]=new byte[MOD];
        ArrayList list=new ArrayList();
        try {
            byte stringToByte[]=stringSrc.getBytes("gb2312");
            for(int i=0;i<stringToByte.length;i++){
                // The tail shorter than MOD becomes the last chunk; setting i to the length ends
                // the loop.
                if(i+MOD>stringToByte.length){//最后不够MOD个字符
                    byte tt[]=new byte[stringToByte.length-i];
                    System.arraycopy(stringToByte,i,tt,0,stringToByte.length-i);
                    list.add(new String(tt,"gb2312"));
                    i=stringToByte.length;
                }
                else{
                    System.arraycopy(stringToByte,i,temp,0,MOD);
                    list.add(new String(temp,"gb2312"));
                    // Adding MOD-1 plus the loop's own increment moves to the next chunk start,
                    // e.g. with MOD 4 bytes 0-3 and then 4-7.
                    i=i+MOD-1;
                }

            }
            Iterator ite=list.iterator();
            while(ite.hasNext())
                System.out.println(ite.next());
        }catch (UnsupportedEncodingException ex) {
            System.out.println("no    gb2312    ");
        }

    }
    public void split2(String stringSrc,int mod){
        System.out.println("除掉乱码：splist2(String,int)");
        ArrayList list=new ArrayList();
        int i,k=0,chLetter=0;
        try{
            final int MOD=mod;
            byte temp[]=new byte[MOD];
            byte stringToByte[]=stringSrc.getBytes("gbk");
            for(i=0;i<stringToByte.length;i++){
                // A negative byte has its high bit set and is taken as the first of a two-byte
                // character, so the following byte is consumed with it.
                if(stringToByte[i]<0){//为中文，或乱码

                    // With at least two free slots both bytes go into the chunk, which is emitted
                    // as soon as it is exactly full.
                    if(k<MOD-1) {
                        temp[k++]=stringToByte[i++];
                        temp[k++]=stringToByte[i];
                        if(k==MOD){
                            list.add(new String(temp,"gbk"));
                            k=0;
                        }
                    }
                    else{//只能再放一个，且是汉字第一节，两个合起来去掉
                        // With one slot left the whole character is dropped, not split, e.g. with
                        // mod 4 the "你" in "abc你" is lost, and the chunk so far is closed so the
                        // next characters start a new one. chLetter counts the dropped bytes.
                        byte emitLetter[]=new byte[2];
                        emitLetter[0]=stringToByte[i];
                        emitLetter[1]=stringToByte[i+1];
                        i++;
                        chLetter+=2;
                        System.out.println("除掉的汉字:"+chLetter/2+"    "+new String(emitLetter,"gbk"));
                        // Emits the partial chunk so the next byte starts a fresh one; with k at 0
                        // nothing is emitted.
                        if(k>0){
                            list.add(new String(temp,0,k,"gbk"));
                            k=0;
                        }
                    }
                }
                else{
                    temp[k++]=stringToByte[i];
                    if(k==MOD){
                        list.add(new String(temp,"gbk"));
                        k=0;
                    }
                }
                // After the last byte the remainder is emitted even when empty: with mod 4, "abcd"
                // yields "abcd" and then "". An empty input adds nothing because the loop never
                // runs.
                if(i==stringToByte.length-1){
                    byte lastData[]=new byte[k];
                    System.arraycopy(temp,0,lastData,0,k);
                    list.add(new String(lastData,"gbk"));
                }

            }

        }catch (UnsupportedEncodingException ex) {
            System.out.println("no    gbk");
        }

           Iterator ite=list.iterator();
           while(ite.hasNext())
               System.out.println(ite.next());
    }

    /**
     * Splits a sample with leading HTML markup and Chinese text into chunks of at most 20 GBK
     * bytes.
     */
    public static void main(String[] args) {
    	String s = "<br>&nbsp;&nbsp;&nbsp;&nbsp;你好,这是去除中文乱码的测试";
        new GoodSplitString(s,20) ;
    }

}
