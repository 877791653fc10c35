/*
 * Parsed province tree for a picker. getPickerViewText gives the province name, and a district is
 * reached as province.getCityList().get(j).getArea().get(k). getCityList returns the list stored
 * in the field named city.
 */
package com.galletix.fx_shopa.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * assets/province.json 中的一个省：[{"name":"省","city":[{"name":"市","area":["区",...]}]}]
 */
public class JsonBean implements IPickerViewData {

    private String name;
    private List<CityBean> city;

    public List<CityBean> getCityList() {
        return city;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {

        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
