/*
 * Reuses PhotoUpLoadActivity unchanged and adds one static pictype field that all instances share.
 */
package com.beldeto.zouyizou.ui.tickets;

import com.beldeto.zouyizou.photo.PhotoUpLoadActivity;

/**
 * 景点上传照片，上传成功后由 AsyncFilesUploadTask 带回图片类型
 */
public class UpPhotoAcitvity extends PhotoUpLoadActivity {

	public static String pictype;
}
