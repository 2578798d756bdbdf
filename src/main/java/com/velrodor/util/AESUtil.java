/*
 * Encrypts and decrypts with AES in ECB mode without cipher padding, using the UTF-8 bytes of a
 * password string as the key, which must be 16, 24 or 32 bytes long or initialization fails. The
 * string encrypt zero-pads its input to a block multiple and returns raw bytes; the byte encrypt
 * expects block-aligned input and returns Base64 text; decrypt turns bytes back into UTF-8 text
 * and falls back to reading the input bytes as text. Errors are printed and reported as null
 * instead of being thrown. main runs one encryption and one decryption.
 */
package com.velrodor.util;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import java.io.IOException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {


	/**
	 * Returns null if the key is invalid or any other step throws.
	 */
	public static byte[] encrypt(String xstr, String password) {

         byte[] bRet = null;
        try{
        	SecretKeySpec skeySpec = new SecretKeySpec(password.getBytes("UTF-8"), "AES");
        	Cipher cipher= Cipher.getInstance("AES/ECB/NoPadding");
        	cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        	byte[] data = xstr.getBytes("utf-8");
        	int bs = cipher.getBlockSize();
        	// Zero-pads to the next whole block: 20 bytes with a 16-byte block becomes
        	// (20/16+1)*16 = 32, which adds 12 zeros, while 32 bytes stays as it is.
        	if (data.length % bs != 0) {
        		data = Arrays.copyOf(data, (data.length / bs + 1) * bs);
        	}
        	bRet = cipher.doFinal(data);
        }
        catch (Exception e) {
			e.printStackTrace();
		}
		return bRet;
	}

	/**
	 * No padding is added here, so sSrc must be a multiple of 16 bytes, or doFinal throws and the
	 * method returns null.
	 */
	public static String encrypt(byte[] sSrc, String sKey) {

        byte[] bRet = null;
		String ss= null;
		try {
			SecretKeySpec skeySpec = new SecretKeySpec(sKey.getBytes("UTF-8"), "AES");
			Cipher cipher= Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			bRet = cipher.doFinal(sSrc);
			ss= new BASE64Encoder().encode(bRet);
		}catch (Exception e) {
			e.printStackTrace();
			ss= null;
		}
		return ss;
	}
	
    public static String decrypt(byte[] encrypted, String key){
        String jsonstr="";
        // Only null input returns null directly; a failed decryption still returns text.
        if(encrypted==null){
        	return null;
        }
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher= Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(skeySpec.getEncoded(), "AES"));
            byte[] original= cipher.doFinal(encrypted);
            // Zero padding added before encryption remains as trailing NUL characters in this
            // string; main trims it.
            jsonstr = new String(original , "utf-8");
        } 
        catch (Exception ex) {
        	// not decryptable: treat the input as plain text
        	try{
        		// Used when decryption throws, for example on a bad key or input that is not a
        		// block multiple: the input bytes are decoded as UTF-8 and returned as if they
        		// were plain text, and null comes back only if that decoding also throws.
        		byte[]orignal=encrypted;
        		jsonstr=new String(orignal,"utf-8");   	
        	}catch(Exception ex2){
        		ex2.printStackTrace();
        		ex.printStackTrace();
        		jsonstr = null;
        	}
        	 
            
        }
        return jsonstr;
    }
    
    static public void main(String[] args)throws IOException
    {
    	String xstr = "AES加解密测试content";
		String xkey = "YOUR_ENCRYPT_KEY";
		String ystr="";
        ystr="r3Qd3rFDxaFIG9siu7Io2JAXdU56FDql38HH00frsh5voPaLUeOywJvt9X1Q4XzT63dKwqS2jE6MMWu7j8peujGdM6PgsvLBKcas0N8QatxfN+0MMmANBNnBBUpN5uEDGJ8bTif3t66BOhkrHR7uGpy4osOrHaY+zAfDB5glkGAeDvJSGTQwaqCkzNzSR7KICBZBBsfJxE5bzDpyVp5iozGnuZwejNLW1jWaSWZHZUIptlAwUPyVEhx9GzeMTTpJ65twTyJnrI6YI5jbTvSCcW39R2fbDd68b/lZNO+IvOzpZxtyACkYAz9peZX2m2MQ7jlLYsAUq3SRxC9c59eLCFEUESsKbopOgjUu8onPWQ1fN+0MMmANBNnBBUpN5uEDGJ8bTif3t66BOhkrHR7uGpy4osOrHaY+zAfDB5glkGAeDvJSGTQwaqCkzNzSR7KIEWQX1/DdG6ZNsZIdDVp0dSj8yn8hIb7xJwagaL5zCfEoL1pWcyHgipcgeAuvX92/5RBJlq6OcoULvULCgnbfVjIZhfAwNhsJyRTyjlPwsngDnkDBRy5HeayGY2CAX3X+Y2PojKbjXzbRDOGLkX3ceQZVtCsa9C2+7YyeZBlxwrtVBa+q6VhrJOypAOEvuao72A51lxQwfQuDKuaowiJk9pQ9fhsIo8IR7R6pNYE1i0reyhj1u8uH1GaIIzcUJMmuTQPNJzRCnl5iMR/8g4CxxRPoT4owIXiwssVIwB/3nPGwWVz86aGfMEIyU2yvyfn375L2OKUPxtVA2rHfJkeTqMHM2nnb09jS+t91uzhYmhGhBMdPaKmW3tJ+ox+6NQ1BEZ0O1dIebNc7UItGepjEFxA0N5Z9RQnii+hdj9on89WBbgIxxo4QfIGLq9xIVIadxrWllsbzk+77uHs5/pwHfx9ybUUCvzmySDoaKaUP1rkVYTLdFMUabkqPV2VjX7UVPK365XnvDCFFbNbUwh3A4XThHJf6qnUL2lBdL7Xzjm8rKhPnnnZ8rTJB1sQfP4YyBgotkWwyX8AHuZKXFOu8/H9hpDn8IcagnhoyzXtQW+fUm2Z//c8CiGpFRv1i8Uppa3+OuA4yc7eJQAHVtP/W0fb3R5sOxEkD5VcrKNmBn7OP/MYmpNxtw8y+NTgNcGO7np61koES00m+pGaIO29DE2X6WLMDZw6RuI9rchXlX0g1JFdcBnPWl5nDboTNDct5ndr7x6QB+wnkb5OGk8N6baYmOLEXe57bB/IaGEMVpfyG1uB/LbXKlXeECFSoysAmgutrYp2OEbRNYDht/I59j1fEqSLeYXYrzto4SWtVEq1tAaoqvbiSVMRGUZ/URBMRujnAF4dHcaNKEF7YOwzzpp4Q86HdYyCXyLTrhaYbLdsxHAVqwd9re+cSN429OlkSg0PtvUIPN9QacJeNc+k8qL/8q9SeQIiocdDefQCuS707/hzLSed3g6ZomdvwTBPj8w3TsrHLso4mvjKG7/+MAALIE3VKLieMq1S30a7DtTKQ5mBcM/AURksi/501Erqm5oKpeh9k8VjlhcLBRiWeXptG37EzhPX2nvi92Bn0KUOql6UJT0khovn2f40h5W96lFNJ82QQY44LqssCRA4UIOVAHhQ6Nou1hptEgpdrk7FC+RJL2R62szj+jECtoNdv9/etJBcGi6IwMSFcTQUYRSJ6tRVoHczcUkFONwQXtEdzU3zB4TxpnkNMEV0iLxDPu0H0cHBe0IVGBZtYAbHJRbj8n3JhtehSlJESF5RGRHEj4vDj5lSJSvBBTeeSL+5f9NTSzXNqqwLStUsv4HjeD2d5cW3j0LWzw69Bs1Tc6/zWkx83rDDBEJ0n7rSchAOJw8eKGviMd3DoMJtw8FxPeQGqWUK5xoW5+xUDZA917YWP/MYmpNxtw8y+NTgNcGO79h6iTYNFrzF9lUrKw1fSV5Q9fhsIo8IR7R6pNYE1i0rvKC6ROadw3OA48KExt4TaYoZ6Co/Y+ifFYNQHqO+O9EquKLd8LX/EWzx0z1zwIXBF4TuFc+nJBlTTqaJmTnMrQqc6xrLCeO81rLt2GoMzPpdc+B5Ups1CdLrsBFTEoO7YX6cmGErrZ+y0Z3LMlkYb";
		String strpwd="YOUR_DECRYPT_KEY";
		System.out.println(xstr);
		//加密
		byte[] bytes = encrypt(xstr, xkey);
	
		// Base64 is applied here because the string encrypt returns raw cipher bytes.
		String x= bytes == null ? null : new BASE64Encoder().encode(bytes);

		System.out.println("x=="+x);
		// ystr is Base64 text, so it is decoded to bytes before decrypting.
		String jsonstr = decrypt(new BASE64Decoder().decodeBuffer(ystr), strpwd);
		
		// Cuts the text right after the last "]}", which drops the zero padding and anything else
		// that follows; text without "]}" is printed unchanged.
		if(jsonstr.lastIndexOf("]}")>=0){		
			jsonstr=jsonstr.substring(0, jsonstr.lastIndexOf("]}")+2);
		}
		System.out.println(jsonstr);
		
    }

}
