/*
 * Value key made of a mount id, a full path and an upload flag. Its equals and hashCode agree, so
 * instances can serve as keys in a hash-based map or set.
 */
package com.velvovik.library.data;

public class FileKeyCacheData {
	private int mountId;
	private String fullPath;
	private boolean isUploading;

	public FileKeyCacheData(int mountId, String fullPath, boolean isUploading) {
		this.mountId = mountId;
		this.fullPath = fullPath;
		this.isUploading = isUploading;

	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o instanceof FileKeyCacheData) {
			FileKeyCacheData data = (FileKeyCacheData) o;
			if((isUploading == data.isUploading) && (mountId == data.mountId)){
				// A null path equals only another null path, so two null paths with the same mount
				// id and flag are equal.
				if(fullPath !=null){
					result = fullPath.equals(data.fullPath);
				}else if(data.fullPath == null){
					result = true;
				}
			}
		}

		return result;
	}

	@Override
	public int hashCode() {
		int result = mountId;
		result = 31 * result + (fullPath != null ? fullPath.hashCode() : 0);
		result = 31 * result + (isUploading ? 1 : 0);
		return result;
	}
}
