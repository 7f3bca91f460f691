package com.ximalaya.ting.android.framework.adapter.from_himalaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** Header and footer views sit around the wrapped items, and item changes move past the headers. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerAdapterWrapperTest {

    static class Adapter extends BaseRecyclerAdapter<String> {
        Adapter() {
            super(null, new ArrayList<>(Arrays.asList("a", "b", "c")));
        }

        @Override
        protected int getConvertViewId(int viewType) {
            return 0;
        }

        @Override
        protected void convert(CommonRecyclerViewHolder holder, String data, int position) {
        }
    }

    @Test
    public void headersShiftTheItemPositions() {
        Adapter inner = new Adapter();
        RecyclerAdapterWrapper wrapper = new RecyclerAdapterWrapper(inner);
        wrapper.adaptHeadViews(RecyclerAdapterWrapper.ViewWrapper.of(new android.view.View(RuntimeEnvironment.getApplication()), RecyclerAdapterWrapper.ExtraViewState.ADD));
        assertEquals(1, wrapper.getHeadersCount());
        assertEquals(4, wrapper.getItemCount());
        assertNotEquals(inner.getItemViewType(0), wrapper.getItemViewType(0));
        assertEquals(inner.getItemViewType(0), wrapper.getItemViewType(1));

        final int[] inserted = new int[2];
        wrapper.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] = positionStart;
                inserted[1] = itemCount;
            }
        });
        inner.addData(Arrays.asList("d", "e"));
        assertEquals(4, inserted[0]);
        assertEquals(2, inserted[1]);
        assertEquals(6, wrapper.getItemCount());
        assertEquals("b", inner.removeData(1));
        assertEquals(5, wrapper.getItemCount());
    }
}
