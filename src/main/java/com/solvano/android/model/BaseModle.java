/*
 * Gives every model Parcelable support without per-class code. writeToParcel passes the object to
 * DataUtil, and initCREATOR returns a Creator that builds an empty instance by reflection for
 * DataUtil.read to fill. Subclasses keep that Creator in their static CREATOR field.
 */
package com.solvano.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvano.android.util.DataUtil;
import com.solvano.android.util.ErrorHelper;

import java.lang.reflect.Constructor;

/**
 * 模型类基础类，在Parcelable接口基础上封装,读写用DataUtil实现，所以无须再手动编写
 */
public class BaseModle implements Parcelable {
    
    // 描述序列化的一维对象的类型 zero totally
    @Override
    public int describeContents() {
        // Zero means the parcelled contents report no file descriptors.
        return 0;
    }
    
    // 写入
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        DataUtil.writeToParcel(this, dest, flags);
    }
    
    /**
     * 读出
     * 
     * @param cls
     *            用来创建对象
     * @return 带有CREATOR的子类可以直接放到intent中了
     */
    public static final Parcelable.Creator<Object> initCREATOR(
            final Class<?> cls) {
        Creator<Object> CREATOR = new Parcelable.Creator<Object>() {
            @Override
            public Object createFromParcel(Parcel source) {
                Object object = null;
                try {
                    // Requires a no-argument constructor; setAccessible lets a non-public one work
                    // as well.
                    Constructor<?> constructor = cls.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    object = constructor.newInstance();
                    DataUtil.read(object, source);
                } catch (Exception e) {
                    ErrorHelper.printError(e);
                }
                return object;
            }
            
            @Override
            public Object[] newArray(int size) {
                return new Object[size];
            }
        };
        return CREATOR;
    }
    
    @Override
    public Object clone() {
        try {
            super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        
        // The returned copy comes from DataUtil.clone; the result of super.clone is not used.
        return DataUtil.clone(this);
    }
}
