// Stand-in for the SCM SDK's MD5 (the SDK cannot be had): hands on to java.security.
package com.starteam.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5
{
    private byte[] data = new byte[16];

    public void computeBufferMD5(byte[] buffer)
    {
        try
        {
            data = MessageDigest.getInstance("MD5").digest(buffer);
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public byte[] getData()
    {
        return data;
    }

    public String toHexString()
    {
        StringBuilder b = new StringBuilder();
        for (byte v : data)
        {
            b.append(String.format("%02x", v & 0xff));
        }
        return b.toString();
    }
}
