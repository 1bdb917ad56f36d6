/*
 * Helper of the Baidu stand-ins (not an SDK class): the places that PoiSearch, GeoCoder and
 * LocationClient answer from. It reads the tab-separated file named by the system property
 * "stub.places", or else stubs/data/places.tsv relative to the working directory (Maven and the
 * runner start in the project directory). The file's own header describes its columns. It is read
 * once per path and kept.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PlaceData {
    private static final String DEFAULT_PATH = "stubs/data/places.tsv";
    private static String sPath;
    private static List<Place> sPlaces;

    private PlaceData() {
    }

    public static final class Place {
        public final String name;
        public final String address;
        public final String city;
        public final String province;
        public final LatLng location;

        Place(String name, String address, String city, String province, LatLng location) {
            this.name = name;
            this.address = address;
            this.city = city;
            this.province = province;
            this.location = location;
        }

        /** A fresh PoiInfo, so a caller changing it cannot change the data. */
        public PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.name = name;
            info.address = address;
            info.city = city;
            info.location = location;
            return info;
        }
    }

    /** Every place, in file order. */
    public static synchronized List<Place> all() {
        String path = System.getProperty("stub.places", DEFAULT_PATH);
        if (!path.equals(sPath)) {
            sPlaces = Collections.unmodifiableList(read(Paths.get(path)));
            sPath = path;
        }
        return sPlaces;
    }

    /** The places within the given metres of the point, nearest first, at most max of them. */
    public static List<Place> nearest(final LatLng point, int max, double within) {
        List<Place> list = new ArrayList<>();
        for (Place place : all()) {
            if (DistanceUtil.getDistance(point, place.location) <= within) {
                list.add(place);
            }
        }
        Collections.sort(list, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(DistanceUtil.getDistance(point, a.location),
                        DistanceUtil.getDistance(point, b.location));
            }
        });
        return new ArrayList<>(list.subList(0, Math.min(max, list.size())));
    }

    /** "厦门市" and "厦门" name the same city. */
    public static boolean sameCity(String a, String b) {
        return a != null && b != null && stripShi(a).equals(stripShi(b));
    }

    private static String stripShi(String city) {
        city = city.trim();
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    private static List<Place> read(Path path) {
        List<String> lines;
        try {
            lines = Files.readAllLines(path, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Baidu stand-in: cannot read places file " + path.toAbsolutePath()
                    + " (set -Dstub.places=<file> or run from the project directory)", e);
        }
        List<Place> places = new ArrayList<>();
        for (String line : lines) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t");
            if (f.length != 6) {
                throw new IllegalStateException("Baidu stand-in: " + path + ": expected 6 tab-separated fields: " + line);
            }
            places.add(new Place(f[0], f[1], f[2], f[3],
                    new LatLng(Double.parseDouble(f[4]), Double.parseDouble(f[5]))));
        }
        return places;
    }
}
