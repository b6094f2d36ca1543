/*
 * Serves three anonymous GET endpoints that draw the barcode request parameter as a PNG image: a
 * Code 128 linear barcode, a QR Code and a Data Matrix code. Each builds a ZXing BitMatrix from
 * the requested pixel width and height plus a UTF-8 character-set hint. It then writes the image
 * straight into the response field inherited from AdminControllerBase, which is why the methods
 * return void.
 */
package cn.com.solsarel.controller;

import cn.com.solsarel.common.attribute.AllowAnonymous;
import cn.com.solsarel.common.attribute.NoLog;
import cn.com.solsarel.common.base.AdminControllerBase;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.MediaType;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 条码
 */
@Api(tags = "Barcode")
@RestController
@RequestMapping(value = "Barcode")
public class BarcodeController extends AdminControllerBase {
	private static final Logger log = LoggerFactory.getLogger(BarcodeController.class);

	/**
	 * permitAll together with AllowAnonymous lets this run without a login. Defaults are 300
	 * pixels wide by 30 high, a wide flat strip suited to a linear barcode.
	 */
	@AllowAnonymous
	@PreAuthorize("permitAll()")
	@NoLog
	@ApiOperation(value = "生成一维条码图片")
	@GetMapping(value = "getBarcode", produces = MediaType.IMAGE_PNG_VALUE)
	public void getBarcodeImage(String barcode, @RequestParam(required = false, defaultValue = "30") int height,
			@RequestParam(required = false, defaultValue = "300") int width,
			@RequestParam(required = false, defaultValue = "true") boolean border) throws IOException {
		// 注意使用的类型
		Code128Writer writer = new Code128Writer();
		// 设置编码信息
		Map<EncodeHintType, Object> hints = new HashMap<>(1);
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 设置字符集
		// 生成位矩阵 宽高
		BitMatrix bitMatrix = writer.encode(barcode, BarcodeFormat.CODE_128, width, height, hints);
		// 简单的生成条形码图片流
		response.setContentType(MediaType.IMAGE_PNG_VALUE);
		MatrixToImageWriter.writeToStream(bitMatrix, "png", response.getOutputStream());
		// 另，上面是直接写在流了，如果需要写在本地文件，那么可以使用MatrixToImageWriter.writeToFile() 方法
	}

	/**
	 * This uses the same flow as the linear barcode but with a square 128 by 128 default.
	 * WriterException from QR encoding is declared here and propagates to the framework.
	 */
	@AllowAnonymous
	@PreAuthorize("permitAll()")
	@NoLog
	@ApiOperation(value = "生成QR Code二维条码图片")
	@GetMapping(value = "getQRCode", produces = MediaType.IMAGE_PNG_VALUE)
	public void getQrCodeImage(String barcode, @RequestParam(required = false, defaultValue = "128") int height,
			@RequestParam(required = false, defaultValue = "128") int width,
			@RequestParam(required = false, defaultValue = "true") boolean border)
			throws IOException, WriterException {
		// 注意类型
		QRCodeWriter writer = new QRCodeWriter();
		// 设置编码信息
		Map<EncodeHintType, Object> hints = new HashMap<>(1);
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 设置字符集
		// 生成位矩阵 宽高
		BitMatrix bitMatrix = writer.encode(barcode, BarcodeFormat.QR_CODE, width, height, hints);
		// 简单的生成条形码图片流
		response.setContentType(MediaType.IMAGE_PNG_VALUE);
		MatrixToImageWriter.writeToStream(bitMatrix, "png", response.getOutputStream());
	}

	/**
	 * Data Matrix follows the same steps with the same square 128-pixel defaults.
	 */
	@AllowAnonymous
	@PreAuthorize("permitAll()")
	@NoLog
	@ApiOperation(value = "生成Data Matrix二维条码图片")
	@GetMapping(value = "getMatrixCode", produces = MediaType.IMAGE_PNG_VALUE)
	public void getMatrixCodeImage(String barcode, @RequestParam(required = false, defaultValue = "128") int height,
			@RequestParam(required = false, defaultValue = "128") int width,
			@RequestParam(required = false, defaultValue = "true") boolean border) throws IOException {
		DataMatrixWriter writer = new DataMatrixWriter();
		// 设置编码信息
		Map<EncodeHintType, Object> hints = new HashMap<>(1);
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 设置字符集
		// 生成位矩阵 宽高
		BitMatrix bitMatrix = writer.encode(barcode, BarcodeFormat.DATA_MATRIX, width, height, hints);
		// 简单的生成条形码图片流
		response.setContentType(MediaType.IMAGE_PNG_VALUE);
		MatrixToImageWriter.writeToStream(bitMatrix, "png", response.getOutputStream());
	}
}
