/*
 * Encrypts and decrypts strings with AES under a key derived from a password, and stores the salt
 * next to the ciphertext as hex. encrypt builds a salted key spec, derives the AES key, puts the
 * salt in front of the cipher output and hex-encodes the result. decrypt parses the hex, takes the
 * first 16 bytes as the salt to derive the same key and decrypts the rest. Both use the IV from
 * createIv and return null instead of throwing on any failure.
 */
package crypto;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import util.StringUtils2;

// 加密帮助类，供调用者使用
public final class CryptoHelper {
    public static String keySource = "";

    public static String extractKey() { // 获取密钥，只是简单的从字符串中间隔取字符，组成密钥
        String key = new String();
        // Takes characters at indices 0, 4, 8 and so on while the index is below length − 1. For a
        // 9-character source that is indices 0 and 4, since 8 fails the bound.
        for (int i = 0; i < keySource.length() - 1; i += 4) {
            key += keySource.charAt(i);
        }
        return key;
    }

    public static String encrypt(String key, String message) {// 加密
        try {
            // 获得密钥
            PBEKeySpec pbeKeySpec = createKeySpec(key);
            // 明文
            byte[] clear = message.getBytes();
            byte[] iv = createIv();
            byte[] keyByte = SecretKeyFactory.getInstance("")
                    .generateSecret(pbeKeySpec).getEncoded();
            SecretKeySpec key2 = new SecretKeySpec(keyByte, "AES");
            Cipher cip = Cipher.getInstance("");// 创建密码器
            cip.init(Cipher.ENCRYPT_MODE, key2, new IvParameterSpec(iv));// 使用加密模式初始化密码器
            byte[] salt = pbeKeySpec.getSalt();// 拿到密钥种子
            // 输出为密钥种子在前、密文在后
            ByteBuffer bb = ByteBuffer.allocate(salt.length
                    + cip.getOutputSize(clear.length));
            bb.put(salt);
            cip.doFinal(ByteBuffer.wrap(clear), bb);

            return toHex(bb.array());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Each byte becomes two uppercase hex digits, high nibble first. Masking with 0x0f strips sign
     * extension, so byte -1 gives FF and 0x3A gives 3A. Null input yields an empty string.
     */
    public static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            byte byte1 = buf[i];
            result.append("0123456789ABCDEF"
                    .charAt((byte1 >> 4) & 0x000f));
            result.append("0123456789ABCDEF".charAt(byte1 & 0x000f));
        }
        return result.toString();
    }

    public static PBEKeySpec createKeySpec(String password)
            throws UnsupportedEncodingException, ClassNotFoundException,
            IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {
        // 通过反射生成16字节的密钥种子
        Class<?> clazz = Class
                .forName(new String(ByteCodec.decode("")));
        Object obj = clazz.newInstance();
        byte[] by = new byte[16];
        Method method = clazz.getMethod("", by.getClass());
        method.setAccessible(true);
        method.invoke(obj, new Object[]{by});
        return new PBEKeySpec(password.toCharArray(), by, 10, 128);
    }

    public static String decrypt(String key, String encrypted) {// 解密
        try {
            PBEKeySpec pbeKeySpec = createKeySpec(key);
            // 十六进制字符串转字节
            int len = encrypted.length() / 2;
            byte[] arrByte = new byte[len];
            for (int i = 0; i < len; i++) {
                arrByte[i] = Integer.valueOf(
                        encrypted.substring(2 * i,
                                2 * i + 2), 16).byteValue();
            }
            byte[] iv = createIv();
            byte[] decrypted = null;
            // At most 16 bytes means no ciphertext follows the salt, so null is returned.
            if (arrByte.length <= 16) {
                return null;
            } else {
                // 前16字节为密钥种子
                PBEKeySpec pbeKeySpec1 = new PBEKeySpec(pbeKeySpec.getPassword(),
                        Arrays.copyOf(arrByte, 16), 10, 128);
                // The derivation combines the stored salt with the caller's password, so the key
                // matches the one encrypt produced. The salt of the spec from createKeySpec plays
                // no part here.
                byte[] key2Byte = SecretKeyFactory.getInstance("").
                        generateSecret(pbeKeySpec1).getEncoded();
                SecretKeySpec key2 = new SecretKeySpec(key2Byte, "AES");
                Cipher cipher = Cipher.getInstance("");
                cipher.init(Cipher.DECRYPT_MODE, key2, new IvParameterSpec(iv));
                decrypted = cipher.doFinal(arrByte, 16,
                        arrByte.length - 16);
            }
            if (decrypted == null) {
                throw new Exception();
            }
            String decodes = new String(decrypted);
            // Decrypted text is returned only if StringUtils2.isValid accepts it, otherwise null.
            if (StringUtils2.isValid(decodes)) {
                return decodes;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] createIv() {
        try {
            StringBuilder sb = new StringBuilder();
            // Gathers the characters at even indices 0 to 46, 24 in all, and ByteCodec decodes
            // them into the IV. Any exception is printed and null returned.
            for (int i = 0; i < 48; i+=2) {
                sb.append("".charAt(i));
            }
            return ByteCodec.decode(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
