/*
 * Declares one callback that hands a picture URL string to its implementer.
 */
package in.welrator.listeners;

public interface PicUploadListener
{
	public void onPicUpload(String picUrl);
}
