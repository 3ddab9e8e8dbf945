package it.mediaset.archetype.rtianalytics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.EnumMap;
import java.util.Map;

/**
 * Hashing operations for RTIAnalytics
 * 
 * Email and telephone number can be hashed
 *
 */
public class Hashing {
	/**
	 * Supported algorithms
	 * 
	 *
	 */
	public enum Algorithm {
	  
		SHA256("SHA-256"),
		MD5("MD5");
		
		private final String messageDigestAlgorithmName;
		
		Algorithm(String messageDigestAlgorithmName) {
			this.messageDigestAlgorithmName = messageDigestAlgorithmName;
		}
		
		public String getMessageDigestAlgorithmName() {
			return messageDigestAlgorithmName;
		}
	}
	
	Map<Algorithm, MessageDigest> mdMap = new EnumMap<Algorithm, MessageDigest>(Algorithm.class);
	
	/**
	 * Create (only the first call) or retrieve MessageDigest instance
	 * 
	 * @param algo the hash algorithm to be used
	 * @return MessageDigest instance
	 */
	public MessageDigest digestInstance(Algorithm algo) throws NoSuchAlgorithmException {
		MessageDigest md = null;
		
		if (algo != null) {
			if (!mdMap.containsKey(algo)) {
				
				md = MessageDigest.getInstance(algo.getMessageDigestAlgorithmName());
				mdMap.put(algo, md);
			}
			else {
				md = mdMap.get(algo);
			}
		}
		
		/* A null algorithm is reported as NoSuchAlgorithmException */
		if (md == null)
			throw new NoSuchAlgorithmException();
		
		return md;
	}
	
	/**
	 * Normalize an email address  
	 * 
	 * @param email the email to be normalized
	 * @return the normalized email
	 */
	public String normalizeEmail(String email) {
		return email.trim()
				.toLowerCase()
				.replaceFirst("\\+[^@]*@", "@");
	}
	
	/**
	 * Normalize phone number  
	 * 
	 * Remove all non numerical chars, including white spaces
	 * 
	 * @param phoneNumber the phone number to be normalized
	 * @return the normalized phone number
	 */
	public String normalizePhoneNumber(String phoneNumber) {
		/* Trim
		 * Remove non digits
		 * Remove leading zeros
		 */
		return phoneNumber.trim()
				.replaceAll("[^0-9]", "")
				.replaceFirst("^0+","");
	}
	
	/**
	 * Create hash of a string
	 * 
	 * @param stringToHash the string to hash
	 * @param algo the algorithm to use
	 * @return the resulting hexadecimal string
	 * @throws NoSuchAlgorithmException on invalid algorithm
	 */
	private String createHash(String stringToHash, Algorithm algo) throws NoSuchAlgorithmException {
		MessageDigest md = digestInstance(algo);
		md.update(stringToHash.getBytes());
		
		byte byteData[] = md.digest();
 
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < byteData.length; i++) {
			sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
		}
		
		return sb.toString();
	}
	
	/**
	 * Create hash of an email
	 * 
	 * Normalize the email before hashing it
	 * 
	 * @param email the email to hash
	 * @param algo the algorithm to use
	 * @return the resulting hexadecimal string
	 * @throws NoSuchAlgorithmException on invalid algorithm
	 */
	public String createEmailHash(String email, Algorithm algo) throws NoSuchAlgorithmException {
		return createHash(normalizeEmail(email), algo);
	}
	
	/**
	 * Create hash of a phone number
	 * 
	 * Normalize the phone number before hashing it
	 *  
	 * @param phoneNumber the phone number to hash
	 * @param algo the algorithm to use
	 * @return the resulting hexadecimal string
	 * @throws NoSuchAlgorithmException on invalid algorithm 
	 */
	public String createPhoneHash(String phoneNumber, Algorithm algo) throws NoSuchAlgorithmException {
		return createHash(normalizePhoneNumber(phoneNumber), algo);
	}
}
