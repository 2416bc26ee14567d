/*
 * Computes MD5 digests as lowercase 32-character hex strings, either of a string's bytes or of a
 * whole file read through a read-only memory map. Both methods print and swallow any failure and
 * then return null, so callers must check for null.
 */
package com.prisato.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class MD5Utils {

    public static String encode(String content){
        String ciphertext=null;
        try {
            MessageDigest digest=MessageDigest.getInstance("MD5");
            //byte[]:摘要
            byte[] bytes=digest.digest(content.getBytes());
            // Hex is built by hand, two digits per byte, so the 16 digest bytes always give 32
            // characters.
            StringBuilder builder=new StringBuilder();
            // Each byte is masked with 0xff (line below) to read it as 0..255, so a byte of -1
            // becomes 255 and prints as "ff" rather than a sign-extended negative value.
            for (byte b : bytes) {
                //与运算
                int number=b&0xff;
                //转换十六进制字符串
                String str=Integer.toHexString(number);
                // Single-digit values get a leading zero, e.g. byte 0x0a gives "a" and is written
                // as "0a".
                if(str.length()==1){
                    builder.append(0);
                }
                builder.append(str);
            }
            ciphertext= builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ciphertext;
    }

    public static String encode(File file) throws FileNotFoundException {
        FileInputStream fileInputStream=null;
        String ciphertext=null;
        // The whole file is mapped in one buffer from offset 0 to file.length(), and the digest is
        // updated from that buffer in a single call.
        try {
            //创建输入流对象
             fileInputStream=new FileInputStream(file);
             //文件内存映射
            MappedByteBuffer buffer=fileInputStream.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5= MessageDigest.getInstance("MD5");
            //把缓冲区的内容放到MessageDigest
            md5.update(buffer);
            // Signum 1 reads the digest bytes as a non-negative number, so a first byte of 0x80 or
            // above is not taken as negative.
            BigInteger bigInteger=new BigInteger(1,md5.digest());
            // Padded to 32 characters, as base-16 of a positive BigInteger drops leading zeros.
            ciphertext= String.format("%032x", bigInteger);
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            // Runs whether hashing succeeded or failed, closing the stream if it was opened.
            if(fileInputStream!=null){
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }//关闭输入流
            }
        }
        return ciphertext;

    }

}
