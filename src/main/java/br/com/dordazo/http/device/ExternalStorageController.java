/*
 * Reports the paths, mount state and capacity of primary external storage via Environment and
 * StatFs. The size methods return whole mebibytes and return 0 when storage is not mounted, so
 * callers can check isExternalStorageAccessible or verifyExternalStorageAccessibility first.
 */
package br.com.dordazo.http.device;

import android.os.Environment;
import android.os.StatFs;

import br.com.dordazo.http.exception.ExternalStorageNotAccessibleException;

public class ExternalStorageController {

	public String getDcimDirectory() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
	}
	
	public String getExternalStorageDirectory() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	public boolean isExternalStorageAccessible() {
		return Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState() );
	}
	
	public long totalSpace() {
		long space = 0;
		if ( isExternalStorageAccessible() ) {
			StatFs stat = new StatFs( getExternalStorageDirectory() );
			// Casting to long before multiplying avoids int overflow; e.g. 4096-byte blocks times
			// 1,000,000 blocks is 4,096,000,000 bytes, which integer division by 1,048,576 turns
			// into 3906.
			space = (((long) stat.getBlockSize()) * ((long) stat.getBlockCount())) / (1024 * 1024);
		}
		return space;
	}
	
	public long freeSpace() {
		long space = 0;
		if ( isExternalStorageAccessible() ) {
			StatFs stat = new StatFs( getExternalStorageDirectory() );
			space = (((long) stat.getBlockSize()) * ((long) stat.getAvailableBlocks())) / (1024 * 1024);
		}
		return space;
	}
	
	/**
	 * Calls StatFs twice, and free space counts only available blocks, so blocks reserved by the
	 * system count as used.
	 */
	public long usedSpace() {
		return (this.totalSpace()-this.freeSpace());
	}
	
	public void verifyExternalStorageAccessibility() throws ExternalStorageNotAccessibleException  {
	    if ( !this.isExternalStorageAccessible() ) {
	    	throw new ExternalStorageNotAccessibleException();
	    }
	}
	
}
