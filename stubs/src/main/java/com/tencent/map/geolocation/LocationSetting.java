// Plain stand-in for the Tencent location SDK (a device): where the phone is. Not an SDK class: it
// reads the position the location and search stand-ins report from Java system properties, so a
// run or test can say where the phone is:
//   stub.location=lat,lng   stub.location.province / .city / .district / .address
// Unset keys fall back to a spot in Guangzhou.
package com.tencent.map.geolocation;

public final class LocationSetting {

    public static final String KEY = "stub.location";

    private LocationSetting() {
    }

    /** Reads the setting anew on every call, so a change applies to the next fix. */
    public static TencentLocation read() {
        String[] latLng = System.getProperty(KEY, "23.131710,113.324520").split(",");
        return new Fix(Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()),
                System.getProperty(KEY + ".province", "广东省"),
                System.getProperty(KEY + ".city", "广州市"),
                System.getProperty(KEY + ".district", "天河区"),
                System.getProperty(KEY + ".address", "广东省广州市天河区天河路385号"));
    }

    private static final class Fix implements TencentLocation {
        private final double latitude;
        private final double longitude;
        private final String province;
        private final String city;
        private final String district;
        private final String address;

        Fix(double latitude, double longitude, String province, String city, String district, String address) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.province = province;
            this.city = city;
            this.district = district;
            this.address = address;
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }

        @Override
        public String getProvince() {
            return province;
        }

        @Override
        public String getCity() {
            return city;
        }

        @Override
        public String getDistrict() {
            return district;
        }

        @Override
        public String getAddress() {
            return address;
        }
    }
}
