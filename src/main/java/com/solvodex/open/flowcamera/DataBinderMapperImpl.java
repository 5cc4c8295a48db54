/*
 * Resolves Android data-binding lookups, but no layout here produces a binding. Both getDataBinder
 * overloads apply the tag check and then return null. getLayoutId reads an empty tag map. Only
 * binding id 0 has a name. collectDependencies hands back the library's base adapters mapper.
 */
package com.solvodex.open.flowcamera;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * This array is empty, so get returns the default 0 for every layout id and neither tag check
     * can throw.
     */
    public static final SparseIntArray viewTagRequired = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {

        if (viewTagRequired.get(layoutId)>0){
            if (view.getTag()==null){
                throw new RuntimeException("view must have a tag");
            }
        }

        // With only a default branch, every layout id returns null.
        switch (layoutId){

            default:
                return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {

        // This guard runs before views[0] is read, so a null or empty array returns null instead
        // of throwing.
        if ((views == null) || (views.length == 0)) {
            return null;
        }

        if (viewTagRequired.get(layoutId)>0){
            if (views[0].getTag()==null){
                throw new RuntimeException("view must have a tag");
            }
        }

        return null;
    }

    @Override
    public int getLayoutId(String tag) {

        if (tag==null){
            return 0;
        }

        Integer layoutId=LayoutIds.ids.get(tag);

        // The null check comes before unboxing, so an unknown tag yields 0, the same as a null
        // tag.
        return layoutId==null?0:layoutId;
    }

    @Override
    public String convertBrIdToString(int id) {
        // SparseArray.get gives null for ids not stored, so only id 0 resolves, to "_all".
        String result= BrIdNames.names.get(id);
        return result;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {

        List<DataBinderMapper> result=new ArrayList<DataBinderMapper>(1);

        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());

        return result;
    }

    public static class LayoutIds{

        public final static HashMap<String,Integer> ids=new HashMap<String,Integer>(0);
    }

    public static class BrIdNames{

        public final static SparseArray<String> names=new SparseArray<String>(2);
        static {

            names.put(0, "_all");

        }
    }


}
