/*
 * Decodes base64 taken from either a data URI or a bare base64 string, returning null for null,
 * empty or undecodable input.
 */
package app.util;

import android.util.Base64;

public abstract class DataUriUtils
{

    private static final byte[] keyBytes = "YOUR_KEY_HERE".getBytes();

    // 返回base64解码数据，从base64字符串中取base64后数据
    public static byte[] decodeBase64(String dataUri)
    {
        byte[] binaryData = null;
        if (dataUri != null && !"".equals(dataUri))
        {
            try
            {

                String imgData = null;

                // With limit -1, the text after the first "base64," marker is kept, and input
                // without the marker is decoded whole; if the marker appears twice, only the text
                // between the first and second is used.
                String[] sp = dataUri.split("base64,", -1);
                if (sp.length > 1)
                {
                    imgData = sp[1];
                }
                else
                {
                    imgData = dataUri;
                }

                binaryData = Base64.decode(imgData, Base64.NO_WRAP);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        return binaryData;
    }

}
