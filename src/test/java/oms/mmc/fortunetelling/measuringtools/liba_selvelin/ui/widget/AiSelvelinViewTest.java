/*
 * Robolectric tests that load a palm report, written as JSON, into AiSelvelinView and read back
 * its label list. They check how report coordinates are scaled and centred into the view, and that
 * label and line-point beans round-trip through Java serialization. labels() builds the view,
 * parses the report with Gson, calls loadReport with a 400 x 400 size and reads the private beans
 * field by reflection. copy() gives each bean a serialize-and-read round trip.
 */
package oms.mmc.fortunetelling.measuringtools.liba_selvelin.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.PointF;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import oms.mmc.fortunetelling.measuringtools.liba_selvelin.bean.ReportResultNewBean;

@RunWith(RobolectricTestRunner.class)
public class AiSelvelinViewTest {

    /**
     * handY is the only part that varies: it sets the palm box's y range. All four fingers share
     * one vertical segment at x = 400, and all three lines share one diagonal segment from (0,
     * 500) to (800, 1000).
     */
    private static List<AiSelvelinBean> labels(String handY) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AiSelvelinView view = new AiSelvelinView(activity, Robolectric.buildAttributeSet().build());
        String p = "{\"x\":[400,400],\"y\":[0,500]}";
        String line = "{\"x\":[0,800],\"y\":[500,1000]}";
        ReportResultNewBean bean = new Gson().fromJson("{\"code\":1,\"data\":{\"imgUrl\":\"u\",\"isLeft\":true,"
                + "\"hand\":{\"x\":[0,800],\"y\":" + handY + "},"
                + "\"fingers\":{\"middle\":" + p + ",\"ring\":" + p + ",\"index\":" + p + ",\"little\":" + p + "},"
                + "\"lines\":{\"wl\":" + line + ",\"al\":" + line + ",\"ll\":" + line + "}}}", ReportResultNewBean.class);
        view.loadReport(400, 400, bean);
        // beans has no accessor, so the list is read by reflection after loadReport has filled it.
        Field beans = AiSelvelinView.class.getDeclaredField("beans");
        beans.setAccessible(true);
        return (List<AiSelvelinBean>) beans.get(view);
    }

    @Test
    public void pointsAreScaledIntoTheViewAndTheNarrowSideCentred() throws Exception {
        // an 800 x 1000 palm in 400 x 400: scale 0.4, fitted width 320, so x moves by 40
        List<AiSelvelinBean> labels = labels("[0,1000]");
        assertEquals(7, labels.size());
        // Finger x 400 maps to 400 * 0.4 + 40 = 200, and y 100 is report y 250 scaled by 0.4.
        assertEquals(new PointF(200, 100), labels.get(0).getEndPoint());
        // This is the far end of a line: x = 800 * 0.4 + 40 = 360 and y = 1000 * 0.4 = 400.
        assertEquals(new PointF(360, 400), labels.get(4).getEndPoint());
        // This is the near end of a line: x = 0 + 40 and y = 500 * 0.4 = 200.
        assertEquals(new PointF(40, 200), labels.get(5).getEndPoint());
        // a palm box without its height still gives the labels, all at the centre
        List<AiSelvelinBean> flat = labels("[0]");
        assertEquals(7, flat.size());
        // With no height, x still lands on 200 while y collapses to 0.
        assertEquals(new PointF(200, 0), flat.get(0).getEndPoint());
    }

    /**
     * Closing the output stream before reading flushes every byte into the buffer, so the read
     * sees the whole object.
     */
    private static Object copy(Object object) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return in.readObject();
        }
    }

    @Test
    public void labelsAndLinePointsSurviveSerialization() throws Exception {
        List<AiSelvelinBean> labels = labels("[0,1000]");
        // This passes only if the list and its beans are Serializable and compare equal by value
        // after the copy.
        assertEquals(labels, copy(labels));
        AiSelvelinPointBean line = new AiSelvelinPointBean(List.of(new AiSelvelinPointChildBean(new PointF(3, 4), true)), false);
        assertEquals(line, copy(line));
    }
}
