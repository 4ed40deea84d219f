package com.ralvivik.wuwu.wheel;

import com.google.gson.Gson;
import com.ralvivik.wuwu.activity.base.BaseActivity;
import com.ralvivik.wuwu.entity.CityEntity;
import com.ralvivik.wuwu.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of screens with province / city / district wheels. initProvinceData reads the app's
 * city.json asset into the arrays and maps below and starts the current values on the first
 * province, its first city and that city's first district.
 */
public class WheelBaseActivity extends BaseActivity {

    /** All province names, in the order of city.json. */
    protected String[] provinceNames;
    /** Province name to its city names. */
    protected Map<String, String[]> cityMap = new HashMap<>();
    /** City name to its district names; a city without districts has one "" entry. */
    protected Map<String, String[]> districtMap = new HashMap<>();
    /**
     * District name to its postal code. city.json holds names only, so this stays empty and a
     * look-up gives null.
     */
    protected Map<String, String> districtCodeMap = new HashMap<>();
    protected String currentProvince;
    protected String currentCity;
    protected String currentDistrict = "";
    protected String currentDistrictCode = "";

    protected void initProvinceData() {
        String json = JsonUtils.readAssetFile(this, "city.json");
        CityEntity cityEntity = new Gson().fromJson(json, CityEntity.class);
        int provinceCount = cityEntity.getProvince().size();
        provinceNames = new String[provinceCount];
        for (int i = 0; i < provinceCount; i++) {
            String provinceName = cityEntity.getProvince().get(i).getName();
            provinceNames[i] = provinceName;
            int cityCount = cityEntity.getProvince().get(i).getCity().size();
            String[] cityNames = new String[cityCount];
            for (int j = 0; j < cityCount; j++) {
                String cityName = cityEntity.getProvince().get(i).getCity().get(j).getName();
                cityNames[j] = cityName;
                String[] districtNames;
                // Same rule as the other address pickers: a city with no districts gets one ""
                // entry, so a district index is always valid.
                if (cityEntity.getProvince().get(i).getCity().get(j).getDistrict() == null
                        || cityEntity.getProvince().get(i).getCity().get(j).getDistrict().size() == 0) {
                    districtNames = new String[]{""};
                } else {
                    int districtCount = cityEntity.getProvince().get(i).getCity().get(j).getDistrict().size();
                    districtNames = new String[districtCount];
                    for (int k = 0; k < districtCount; k++) {
                        districtNames[k] = cityEntity.getProvince().get(i).getCity().get(j).getDistrict().get(k).getName();
                    }
                }
                districtMap.put(cityName, districtNames);
                if (i == 0 && j == 0) {
                    currentCity = cityName;
                    currentDistrict = districtNames[0];
                }
            }
            cityMap.put(provinceName, cityNames);
            if (i == 0) {
                currentProvince = provinceName;
            }
        }
    }
}
