/*
 * Turns Serializable objects into plain letter strings and back. serialize writes the object with
 * ObjectOutputStream and encodes each byte as two letters from 'a' to 'p'. deserialize reverses
 * both steps, so it only reads strings produced by serialize.
 */
package com.obtevex.sejong.sejonghakdang.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectSerializer {

    private static byte[] decodeBytes(String body){
        byte[] bytes = new byte[body.length()/2];
        int b;
        for(int i=0; i<body.length(); i+=2){
            // The first letter gives the high 4 bits: 'b' is 1, shifted to 16. A following 'c'
            // adds 2, so "bc" decodes to 18. Input of odd length makes charAt(i+1) throw
            // StringIndexOutOfBoundsException.
            b = ((int)body.charAt(i) - (int)'a') << 4;
            bytes[i/2] = (byte)(b + body.charAt(i+1) - (int)'a');
        }

        return bytes;
    }

    public static Object deserialize(String str) throws IOException, ClassNotFoundException {

        // Null or empty input gives null, matching serialize, which returns "" for a null object.
        if(str ==null || str.length()==0)
            return null;
        ObjectInputStream ois = null;
        try {

            ByteArrayInputStream bais = new ByteArrayInputStream(decodeBytes(str));
            ois = new ObjectInputStream(bais);
            return ois.readObject();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
    }

    private static String encodBytes(byte[] serialObj){
        StringBuffer strBuf = new StringBuffer();
        for(int i=0; i<serialObj.length; i++){
            // Each byte is split into high and low 4 bits, and each part is added to 'a'. Masking
            // with 0xf keeps negative bytes in range: 0x12 becomes "bc" and 0xFF becomes "pp".
            strBuf.append((char)((serialObj[i]>>4 & 0xf) + 'a'));
            strBuf.append((char)((serialObj[i] &0xf) + 'a'));
        }

        return strBuf.toString();
    }

    public static String serialize(Serializable obj) throws IOException {
        String str = null;
        if(obj==null){
            return "";
        }

        ByteArrayOutputStream baops = null;
        try {
            baops = new ByteArrayOutputStream();
            ObjectOutputStream oops = new ObjectOutputStream(baops);
            oops.writeObject(obj);
            oops.close();
            str = encodBytes(baops.toByteArray());
        }
        catch (Exception e)
        {
            throw e;
        }
        return str;
    }
}
