/*
 * Builds a signed share-link request: getRequestData fills the nested request objects from its
 * arguments, signs them with generateMac, serializes with Gson and reparses the text into a
 * JSONObject. The signature is a lowercase hex SHA-256 of a secret key followed by the field
 * values in a fixed order, so any change to that order or set of fields changes the signature.
 */
package it.mediaset.meteo.util;

import com.google.gson.Gson;

import it.mediaset.meteo.model.entity.sharelink.H1;
import it.mediaset.meteo.model.entity.sharelink.Location;
import it.mediaset.meteo.model.entity.sharelink.Meteo;
import it.mediaset.meteo.model.entity.sharelink.ShareLinkRequest;
import it.mediaset.meteo.model.entity.sharelink.Th;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareLinkUtil {

	private static String SECRET_KEY = "SECRET_KEY_PLACEHOLDER";

	public static JSONObject getRequestData(String urlBGFB, String a, String s, String locationId, String name, String t, String tn, String tx, int wI, String dy){
		ShareLinkRequest slr = new ShareLinkRequest();
		
		Th th = new Th();
		th.setBgFB(urlBGFB);
		
		slr.setTh(th);
		
		H1 h1 = new H1();
		h1.setS(s);
		h1.setA(a);
		
		slr.setH1(h1);
		
		Location loc = new Location();
		loc.setId(locationId);
		loc.setName(name);
		
		slr.setLocation(loc);
		
		Meteo m = new Meteo();
		m.setT(t);
		m.setTn(tn);
		m.setTx(tx);
		m.setI(wI);
		m.setDy(dy);
		
		slr.setMeteo(m);
		
		// The mac is computed only after all fields are set, because generateMac reads them back
		// from slr.
		slr.setMac(generateMac(slr));
		
		Gson gson = new Gson();
		
		String result = gson.toJson(slr);
		
		JSONObject json =null;
		try {
			// If reparsing fails the error is printed and null is returned.
			json = new JSONObject(result);
		} catch (JSONException e) {			
			e.printStackTrace();
		}
		
		return json;
		
	}

	private static String generateMac(ShareLinkRequest slr){
		// Null fields join as the text "null" and the int wI as its decimal digits.
		String preMac = SECRET_KEY + slr.getTh().getBgFB() + slr.getH1().getS() + slr.getH1().getA() + slr.getLocation().getId() + slr.getLocation().getName() + slr.getMeteo().getT() + slr.getMeteo().getTn()  + slr.getMeteo().getTx()  + slr.getMeteo().getI() + slr.getMeteo().getDy();
		String mac = null;
		try {
			// If the digest algorithm is unavailable the exception is swallowed and the mac stays
			// null.
			mac = sha256(preMac);
		} catch (NoSuchAlgorithmException e) {
		}
		return mac;
	}

	static String sha256(String base) throws NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("SHA256");

			byte[] hash = digest.digest(base.getBytes());
			StringBuffer hexString = new StringBuffer();

			for (int i = 0; i < hash.length; i++) {
					// Each byte becomes two hex digits: (b & 0xff) + 0x100 always has three, and
					// the leading 1 is dropped; e.g. 0x0a gives 266, "10a", then "0a".
					hexString.append(Integer.toString((hash[i] & 0xff) + 0x100, 16).substring(1));
			}

			return hexString.toString();
			
	}
	
	 private static  String bin2hex(byte[] data) { 
         // Zero-pads to two hex digits per byte, e.g. bytes 00 0f give "000f".
         return String.format("%0" +data.length * 2 + "x", new BigInteger(1, data));
     }
}
