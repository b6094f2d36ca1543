/*
 * Renders a barcode string as a PNG image straight into the servlet response, with three anonymous
 * GET endpoints. They produce Code 128, QR Code and Data Matrix images. Each builds a zxing writer
 * and a one-entry hint map with a UTF-8 character set, encodes the text into a BitMatrix at the
 * requested size, sets the PNG content type and writes the matrix with MatrixToImageWriter. Width
 * and height are optional request parameters with per-format defaults. The border parameter is
 * declared on each endpoint but never read by the code shown.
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

@Api(tags = "条码打印")
@RestController
@RequestMapping("BarcodePrint")
public class BarcodePrintController extends AdminControllerBase {

    private static final Logger log = LoggerFactory.getLogger(BarcodePrintController.class);

    @AllowAnonymous
    @PreAuthorize("permitAll()")
    @NoLog
    @ApiOperation("生成一维条码图片")
    @GetMapping(value = "getBarcode",produces = MediaType.IMAGE_PNG_VALUE)
    public void getBarcodeImage(String barcode,
                               @RequestParam(required = false,defaultValue = "30") int height,
                               @RequestParam(required = false, defaultValue = "300") int width,
                               @RequestParam(required = false, defaultValue = "true") boolean border) throws IOException {
        // The defaults of 300 wide by 30 high suit a one-dimensional code, which only varies along
        // the width.
        Code128Writer writer = new Code128Writer();
        // Capacity 1 matches the single hint stored below.
        Map<EncodeHintType, Object> hints = new HashMap<>(1);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // zxing treats width and height as preferred sizes, so the encoded matrix can come out
        // larger when the content needs more modules.
        BitMatrix bitMatrix = writer.encode(barcode, BarcodeFormat.CODE_128, width, height, hints);
        // The content type must be set before any bytes reach the output stream, because the
        // headers are committed once writing starts.
        response.setContentType(MediaType.IMAGE_PNG_VALUE);
        MatrixToImageWriter.writeToStream(bitMatrix, "png", response.getOutputStream());
    }

    @AllowAnonymous
    @PreAuthorize("permitAll()")
    @NoLog
    @ApiOperation("生成QR Code二维条码图片")
    @GetMapping(value = "getQRCode",produces = MediaType.IMAGE_PNG_VALUE)
    public void getQrCodeImage(String barcode,
                               @RequestParam(required = false,defaultValue = "128") int height,
                               @RequestParam(required = false, defaultValue = "128") int width,
                               @RequestParam(required = false, defaultValue = "true") boolean border) throws IOException, WriterException {
        // Only this endpoint declares WriterException, because QRCodeWriter.encode throws it, for
        // example when the text is too long for any QR version.
        QRCodeWriter writer = new QRCodeWriter();
        Map<EncodeHintType, Object> hints = new HashMap<>(1);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Requesting 128 by 128, the default, yields a square image with the code scaled up inside
        // it.
        BitMatrix bitMatrix = writer.encode(barcode, BarcodeFormat.QR_CODE, width, height, hints);
        response.setContentType(MediaType.IMAGE_PNG_VALUE);
        MatrixToImageWriter.writeToStream(bitMatrix, "png", response.getOutputStream());
    }

    @AllowAnonymous
    @PreAuthorize("permitAll()")
    @NoLog
    @ApiOperation("生成Data Matrix二维条码图片")
    @GetMapping(value = "getMatrixCode",produces = MediaType.IMAGE_PNG_VALUE)
    public void getMatrixCodeImage(String barcode,
                               @RequestParam(required = false,defaultValue = "128") int height,
                               @RequestParam(required = false, defaultValue = "128") int width,
                               @RequestParam(required = false, defaultValue = "true") boolean border) throws IOException {
        // Data Matrix also uses a 128 by 128 default size and the same UTF-8 hint as the QR
        // endpoint.
        DataMatrixWriter writer = new DataMatrixWriter();
        Map<EncodeHintType, Object> hints = new HashMap<>(1);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix bitMatrix = writer.encode(barcode, BarcodeFormat.DATA_MATRIX, width, height, hints);
        response.setContentType(MediaType.IMAGE_PNG_VALUE);
        // The PNG is written directly to the response, so the method returns nothing.
        MatrixToImageWriter.writeToStream(bitMatrix, "png", response.getOutputStream());
    }
}
