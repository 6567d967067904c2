/*
 * Shares one factory, built when getInstance first loads the nested holder class, which maps every
 * my-mock item to a single layout whatever its content.
 */
package com.lorlanex.android.tiku.base.factory;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.ui.mockexam.mymock.model.MyMockModel;

public class MyMockTypeFactory extends BaseLoadMoreTypeFactory {
    public static MyMockTypeFactory getInstance() {
        return TypeFactoryHolder.instance;
    }

    public int getItemLayoutId(MyMockModel model) {
        return R.layout.item_layout_my_mock_exam;
    }

    private static class TypeFactoryHolder {
        private static MyMockTypeFactory instance = new MyMockTypeFactory();
    }
}
