/*
 * Turns a geocoding JSON reply into one address record: address2Latlng reads a forward lookup and
 * latlng2Address a reverse lookup. Both take the address text, place id and coordinates from the
 * first entry of results only. Address parts are assigned by the first string in each component's
 * types list, and a field is set only while it is still empty, so the earliest matching component
 * wins. When the reply's status is anything but OK, the returned object carries only that status
 * and isAvailable false, with every other field left at its default. printMe and printMeOnlyStreet
 * dump the fields to standard output for inspection.
 */
package com.welbetec.android.model;

import android.text.TextUtils;

import json.JsonNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GeoAddress {

	/**
	 * Only latlng2Address fills streetNumber, streetName, countyName and zipCode; address2Latlng
	 * never sets them.
	 */
	private String		streetNumber;

	private String		streetName;

	private String		countyName;

	private String		cityName;

	private String		provinceName;

	private String		countryName;

	private String		zipCode;

	private String		placeId;

	/**
	 * Place id of a result whose first type is locality; stays null when no such result is found.
	 */
	private String		cityPlaceId;

	private String		fullAddress;

	/**
	 * Latitude and longitude come from geometry.location of the first result; both stay 0.0 when
	 * the status is not OK.
	 */
	private double		lat;

	private double		lng;

	/**
	 * Raw status string of the reply, stored on both the success and the failure path.
	 */
	private String		status;

	/**
	 * True exactly when the reply's status equals OK.
	 */
	private boolean		isAvailable;


	
	/**
	 * Builds a GeoAddress from a forward-lookup reply, filling city, province and country from the
	 * first result's components.
	 */
	public static GeoAddress address2Latlng(String response) {

		GeoAddress geoAddress = new GeoAddress();

		JsonNode rootNode = JsonNode.parse(response);
		// Any status other than the exact string OK goes to the else branch, which returns an
		// object with no address data.
		if (rootNode.getString("status").equals("OK")) {
			JsonNode resultsNode = rootNode.getNode("results");
			// Only the first result is read; further results are ignored in this method.
			JsonNode firstNode = resultsNode.getElement(0);

			geoAddress.setFullAddress(firstNode.getString("formatted_address"));
			geoAddress.setPlaceId(firstNode.getString("place_id"));

			JsonNode geometryNode = firstNode.getNode("geometry");
			JsonNode locationNode = geometryNode.getNode("location");
			geoAddress.setLat(locationNode.getDouble("lat"));
			geoAddress.setLng(locationNode.getDouble("lng"));

			// Parse address_components
			JsonNode address_componentsNode = firstNode
					.getNode("address_components");
			ArrayList<JsonNode> address_componentsList = address_componentsNode
					.getNodeList();
			Iterator<JsonNode> it = address_componentsList.iterator();
			while (it.hasNext()) {
				JsonNode addrNode = (JsonNode) it.next();
				ArrayList<String> typesList = addrNode.getNode("types")
						.getStringList();

				// Only the first entry of types is compared. A component typed ["locality",
				// "political"] fills cityName, but one whose types merely contain locality further
				// down is skipped.
				if (typesList.size() > 0) {

					String type = typesList.get(0);
					String shortName = addrNode.getString("short_name");
					String longName = addrNode.getString("long_name");

					// The isEmpty guard keeps the first matching value: with two locality
					// components, the second is ignored.
					if (TextUtils.isEmpty(geoAddress.getCityName())) {
						if (type.equals("locality")) {
							geoAddress.setCityName(longName);
						}
					}

					if (TextUtils.isEmpty(geoAddress.getProvinceName())) {
						if (type.equals("administrative_area_level_1")) {
							geoAddress.setProvinceName(longName);
						}
					}

					if (TextUtils.isEmpty(geoAddress.getCountryName())) {
						if (type.equals("country")) {
							// Country takes short_name, unlike the other fields, which take
							// long_name.
							geoAddress.setCountryName(shortName);
						}
					}

				}
			}
			// Fetch city_place_id
			List<String> typesList = firstNode.getNode("types").getStringList();
			// Here the first result itself is tested, not its components. Its place_id becomes
			// cityPlaceId only if its first type is locality, so a street-level first result
			// leaves cityPlaceId null.
			if (typesList.size() > 0) {
				String type = typesList.get(0);
				String cityPlaceId = firstNode.getString("place_id");

				if (TextUtils.isEmpty(geoAddress.getCityPlaceId())) {
					if (type.equals("locality")) {
						geoAddress.setCityPlaceId(cityPlaceId);
					}
				}

			}

			geoAddress.setAvailable(true);
			geoAddress.setStatus(rootNode.getString("status"));
			return geoAddress;

		} else {
			geoAddress.setAvailable(false);
			geoAddress.setStatus(rootNode.getString("status"));
			return geoAddress;
		}

	}


	/**
	 * Builds a GeoAddress from a reverse-lookup reply. It fills street number, route, county,
	 * city, province, country and postal code from the first result, then searches all results for
	 * a city place id.
	 */
	public static GeoAddress latlng2Address(String response) {

		GeoAddress geoAddress = new GeoAddress();

		JsonNode rootNode = JsonNode.parse(response);
		if (rootNode.getString("status").equals("OK")) {
			JsonNode resultsNode = rootNode.getNode("results");
			JsonNode firstNode = resultsNode.getElement(0);
			geoAddress.setFullAddress(firstNode.getString("formatted_address"));
			geoAddress.setPlaceId(firstNode.getString("place_id"));

			JsonNode geometryNode = firstNode.getNode("geometry");
			JsonNode locationNode = geometryNode.getNode("location");
			geoAddress.setLat(locationNode.getDouble("lat"));
			geoAddress.setLng(locationNode.getDouble("lng"));

			// Fetch address_components
			JsonNode address_componentsNode = firstNode
					.getNode("address_components");
			ArrayList<JsonNode> address_componentsList = address_componentsNode
					.getNodeList();
			Iterator<JsonNode> it = address_componentsList.iterator();
			while (it.hasNext()) {
				JsonNode addrNode = (JsonNode) it.next();
				ArrayList<String> typesList = addrNode.getNode("types")
						.getStringList();

				if (typesList.size() > 0) {

					String type = typesList.get(0);
					String shortName = addrNode.getString("short_name");
					String longName = addrNode.getString("long_name");

					if (TextUtils.isEmpty(geoAddress.getStreetNumber())) {
						if (type.equals("street_number")) {
							geoAddress.setStreetNumber(longName);
						}
					}

					if (TextUtils.isEmpty(geoAddress.getStreetName())) {
						if (type.equals("route")) {
							geoAddress.setStreetName(longName);
						}
					}

					if (TextUtils.isEmpty(geoAddress.getCountyName())) {
						// A component counts as county only when political is its first type; a
						// component typed ["locality", "political"] goes to cityName instead.
						if (type.equals("political")) {
							geoAddress.setCountyName(longName);
						}
					}

					if (TextUtils.isEmpty(geoAddress.getCityName())) {
						if (type.equals("locality")) {
							geoAddress.setCityName(longName);
						}
					}

					if (TextUtils.isEmpty(geoAddress.getProvinceName())) {
						if (type.equals("administrative_area_level_1")) {
							geoAddress.setProvinceName(longName);
						}
					}

					if (TextUtils.isEmpty(geoAddress.getCountryName())) {
						if (type.equals("country")) {
							geoAddress.setCountryName(shortName);
						}
					}

					if (TextUtils.isEmpty(geoAddress.getZipCode())) {
						if (type.equals("postal_code")) {
							geoAddress.setZipCode(longName);
						}
					}
				}
			}

			// Fetch city_place_id
			ArrayList<JsonNode> resultsList = resultsNode.getNodeList();
			// Unlike address2Latlng, every result is scanned, and the isEmpty guard keeps the
			// place_id of the first result whose first type is locality. For example, results
			// typed street_address, locality, country yield the second result's place_id.
			Iterator<JsonNode> iter = resultsList.iterator();
			while (iter.hasNext()) {
				JsonNode addrNode = (JsonNode) iter.next();
				ArrayList<String> typesList = addrNode.getNode("types")
						.getStringList();

				if (typesList.size() > 0) {
					String type = typesList.get(0);
					String cityPlaceId = addrNode.getString("place_id");
					if (TextUtils.isEmpty(geoAddress.getCityPlaceId())) {
						if (type.equals("locality")) {
							geoAddress.setCityPlaceId(cityPlaceId);
						}
					}
				}

			}

			geoAddress.setAvailable(true);
			geoAddress.setStatus(rootNode.getString("status"));
			return geoAddress;

		} else {
			geoAddress.setAvailable(false);
			geoAddress.setStatus(rootNode.getString("status"));
			return geoAddress;
		}

	}

	/**
	 * Writes every field, one name=value per line, to standard output between two marker lines and
	 * returns the same text; null fields print as null.
	 */
	public String printMe() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("streetNumber=" + streetNumber + "\n");
		buffer.append("streetName=" + streetName + "\n");
		buffer.append("countyName=" + countyName + "\n");
		buffer.append("cityName=" + cityName + "\n");
		buffer.append("provinceName=" + provinceName + "\n");
		buffer.append("countryName=" + countryName + "\n");
		buffer.append("zipCode=" + zipCode + "\n");
		buffer.append("placeId=" + placeId + "\n");
		buffer.append("cityPlaceId=" + cityPlaceId + "\n");
		buffer.append("fullAddress=" + fullAddress + "\n");
		buffer.append("lat=" + lat + "\n");
		buffer.append("lng=" + lng + "\n");
		buffer.append("status=" + status + "\n");
		buffer.append("isAvailable=" + isAvailable + "\n");
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		System.out.println(buffer.toString());
		System.out.println("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
		return buffer.toString();
	}


	/**
	 * Uses the same output format as printMe but leaves out streetNumber, countyName and zipCode,
	 * and lists fullAddress and placeId before cityPlaceId.
	 */
	public String printMeOnlyStreet() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("streetName=" + streetName + "\n");
		buffer.append("cityName=" + cityName + "\n");
		buffer.append("provinceName=" + provinceName + "\n");
		buffer.append("countryName=" + countryName + "\n");
		buffer.append("fullAddress=" + fullAddress + "\n");
		buffer.append("placeId=" + placeId + "\n");
		buffer.append("cityPlaceId=" + cityPlaceId + "\n");
		buffer.append("lat=" + lat + "\n");
		buffer.append("lng=" + lng + "\n");
		buffer.append("status=" + status + "\n");
		buffer.append("isAvailable=" + isAvailable + "\n");
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		System.out.println(buffer.toString());
		System.out.println("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
		return buffer.toString();
	}

	public String getCityName() {
		return cityName;
	}

	public String getCityPlaceId() {
		return cityPlaceId;
	}

	public String getCountryName() {
		return countryName;
	}

	public String getCountyName() {
		return countyName;
	}

	public String getFullAddress() {
		return fullAddress;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getPlaceId() {
		return placeId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getStatus() {
		return status;
	}

	public String getStreetName() {
		return streetName;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public String getZipCode() {
		return zipCode;
	}

	public boolean isAvailable() {
		return isAvailable;
	}

	public void setAvailable(boolean isAvailable) {
		this.isAvailable = isAvailable;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCityPlaceId(String cityPlaceId) {
		this.cityPlaceId = cityPlaceId;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public void setCountyName(String countyName) {
		this.countyName = countyName;
	}

	public void setFullAddress(String fullAddress) {
		this.fullAddress = fullAddress;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStreetName(String streetName) {
		this.streetName = streetName;
	}

	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

}
