/*
 * Checks EncryptedContentDecoder.decodeContent on Base64 of a JSON envelope whose "content" field
 * holds JSON as a string. The inner JSON is mapped onto HandOrderSc, or returned verbatim when
 * String.class is asked for. Inner content that is a JSON array yields null, and an envelope
 * without a content field makes the call throw JSONException itself.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.HandOrderSc;

/** The orders' service content: Base64 of {"version":1,"content":"<JSON>"}. */
@RunWith(RobolectricTestRunner.class)
public class EncryptedContentDecoderTest {

    /**
     * Builds the encoded input from plain JSON: UTF-8 bytes, then standard Base64.
     */
    private static String serviceContent(String json) {
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void decodesTheContentAsTheGivenClassOrAsText() {
        // The escaped quotes keep the inner JSON a valid string value inside the envelope. The
        // non-ASCII name checks that UTF-8 survives the decoding.
        String content = "{\\\"reportId\\\":\\\"r1\\\",\\\"reportUserName\\\":\\\"Zoë\\\",\\\"dataVersion\\\":\\\"v2\\\"}";
        String encoded = serviceContent("{\"version\":1,\"content\":\"" + content + "\"}");
        HandOrderSc order = EncryptedContentDecoder.decodeContent(encoded, HandOrderSc.class);
        assertEquals("r1", order.getReportId());
        assertEquals("Zoë", order.getReportUserName());
        assertEquals("v2", order.getDataVersion());
        String text = EncryptedContentDecoder.decodeContent(encoded, String.class);
        assertEquals("{\"reportId\":\"r1\",\"reportUserName\":\"Zoë\",\"dataVersion\":\"v2\"}", text);
    }

    @Test
    public void contentThatIsNoObjectGivesNullButAMissingContentThrows() {
        assertNull(EncryptedContentDecoder.decodeContent(serviceContent("{\"version\":1,\"content\":\"[1,2]\"}"), HandOrderSc.class));
        try {
            EncryptedContentDecoder.decodeContent(serviceContent("{\"version\":1}"), HandOrderSc.class);
            fail();
        } catch (Exception e) {
            // Comparing the exact class rules out both a subclass and a wrapping exception.
            assertEquals(JSONException.class, e.getClass());
        }
    }
}
