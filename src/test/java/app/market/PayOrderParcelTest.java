/*
 * Checks that a stock order put into an Intent extra survives writing the whole Intent to a Parcel
 * and reading it back field by field, and that the copy constructor keeps the fields it read back.
 */
package app.market;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A stock handed to the next screen keeps what the screen needs to request it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayOrderParcelTest {

    @Test
    public void stockKeepsItsIdentityThroughAnIntent() {
        // The code passed here is the one checked on the copy below; the other fields are set one
        // by one so each can be traced through the parcel.
        PayOrder order = new PayOrder(1, "600519");
        order.name = "贵州茅台";
        order.market = 1;
        order.setCode = 1;
        order.category = 5;
        order.type = 2;
        order.subType = 7;
        order.precise = 2;
        Intent intent = new Intent().putExtra("data", order);
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinding to 0 is needed before reading, or createFromParcel would start after the data
        // just written.
        parcel.setDataPosition(0);
        Intent read = Intent.CREATOR.createFromParcel(parcel);
        // Bundle extras are unparcelled lazily with this class loader; without it the PayOrder
        // extra could not be rebuilt.
        read.setExtrasClassLoader(PayOrder.class.getClassLoader());
        parcel.recycle();

        PayOrder copy = read.getParcelableExtra("data");
        assertEquals("600519", copy.code);
        assertEquals("贵州茅台", copy.name);
        assertEquals(1, copy.market);
        assertEquals(1, copy.setCode);
        assertEquals(5, copy.category);
        assertEquals(2, copy.type);
        assertEquals(7, copy.subType);
        assertEquals(2, copy.precise);
        // The copy constructor is checked on two of the fields only.
        PayOrder same = new PayOrder(copy);
        assertEquals(1, same.setCode);
        assertEquals(5, same.category);
    }
}
