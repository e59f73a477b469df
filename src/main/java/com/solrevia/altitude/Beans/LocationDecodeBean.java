/*
 * Models a location-decode response as nested plain classes whose field names, such as request_id
 * and poi_count, match the JSON keys one to one so a name-based mapper can fill them. The top
 * level carries status, message and request id. The result carries the address text, its parts,
 * administrative data, nearby reference places and a list of points of interest. No class here has
 * methods, and every field is private, so values can only be set and read through reflection.
 */
package com.solrevia.altitude.Beans;

import java.util.List;

public class LocationDecodeBean {

    private int status;
    private String message;
    private String request_id;
    /**
     * Every other part of the response hangs off this one object; when it is absent from the JSON
     * it stays at its default of null.
     */
    private ResultBean result;

    public static class ResultBean {

        private String address;
        private FormattedAddressesBean formatted_addresses;
        private AddressComponentBean address_component;
        private AdInfoBean ad_info;
        private AddressReferenceBean address_reference;
        private int poi_count;
        private LocationBean location;
        private List<PoisBean> pois;

        public static class FormattedAddressesBean {
            private String recommend;
            private String rough;

        }

        public static class AddressComponentBean {
            private String nation;
            private String province;
            private String city;
            private String district;
            private String street;
            private String street_number;

        }

        public static class AdInfoBean {
            private String city;
            private String district;
            private String adcode;
            private String name;
            private LocationBean location;
            private String nation;
            private String nation_code;
            private String city_code;
            private String province;

            public static class LocationBeanX {

                private double lat;
                private double lng;
            }
        }

        /**
         * Holds seven kinds of nearby reference place, each a separate class with the same four
         * fields: a title, a location, a direction text and a distance.
         */
        public static class AddressReferenceBean {
            private BusinessAreaBean business_area;
            private FamousAreaBean famous_area;
            private LandmarkL2Bean landmark_l2;
            private StreetNumberBean street_number;
            private CrossroadBean crossroad;
            private StreetBean street;
            private TownBean town;

            public static class BusinessAreaBean {
                private String title;
                private LocationBean location;
                /**
                 * A name-based mapper looks for a key spelled with the same leading underscore.
                 */
                private String _dir_desc;
                private float _distance;

            }

            public static class FamousAreaBean {
                private String title;
                private LocationBean location;
                private String _dir_desc;
                private float _distance;

            }

            public static class LandmarkL2Bean {
                private String title;
                private LocationBean location;
                private String _dir_desc;
                private float _distance;

            }

            public static class StreetNumberBean {
                private String title;
                private LocationBean location;
                private String _dir_desc;
                private float _distance;

            }

            public static class CrossroadBean {
                private String title;
                private LocationBean location;
                private String _dir_desc;
                private float _distance;

                public static class LocationBeanXXXX {

                    private double lat;
                    private double lng;
                }
            }

            public static class StreetBean {
                private String title;
                private LocationBean location;
                private String _dir_desc;
                private float _distance;

            }

            public static class TownBean {
                private String title;
                private LocationBean location;
                private String _dir_desc;
                private float _distance;

            }
        }

        /**
         * Carries the same distance and direction fields as the reference places; their order here
         * differs, which has no effect when fields are matched by name.
         */
        public static class PoisBean {
            private String id;
            private String title;
            private String address;
            private String category;
            private LocationBean location;
            /**
             * AdInfoBeanX is a smaller set of four region strings, not the fuller AdInfoBean used
             * in the result.
             */
            private AdInfoBeanX ad_info;
            private float _distance;
            private String _dir_desc;

            public static class AdInfoBeanX {
                private String adcode;
                private String province;
                private String city;
                private String district;
            }
        }
    }

    /**
     * This is the type of every location field in this file. A float keeps about seven significant
     * decimal digits, so a longitude with nine, like 116.307490, comes back rounded in its last
     * places.
     */
    public static class LocationBean {

        private float lat;
        private float lng;
    }
}
