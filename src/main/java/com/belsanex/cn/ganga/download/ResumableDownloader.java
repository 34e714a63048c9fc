package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.impl.StreamUtils;
import com.belsanex.cn.ganga.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

/*
 * HTTP downloader with resume support.
 */
public final class ResumableDownloader extends ConnectionHandlerBase
{
	
	// The magic tag used to identify whether the metadata file is valid
	static final String magicTag = Utils.bytesToString(new byte[]{});
	
	// Whether to auto decompress the response
	private boolean decompressAllowed;
	// request url
	private String requestUrl;
	// temp file suffix
	private String partSuffix;
	// metadata file suffix
	private String metaSuffix;
	// Target file which saves the data
	private File targetFile;
	// Temp file which saves the data
	private File partFile;
	// Metadata file which saves the lower level resume info
	File metaFile;
	// Whether customer enables the resume downloading
	private boolean resumeAllowed;
	// Whether to resume downloading
	private boolean resumeActive;
	// Resume info, if it is active
	private ResumeInfo resumeInfo;
	// Bytes that have been downloaded currently
	long bytesWritten;
	
	public ResumableDownloader(File target)
	{
		this.targetFile = target;
	}
	
	@Override
	public final void prepare(HttpURLConnection connection, Request context, URL url) throws IOException
	{
		// Save the request URL
		this.requestUrl = url.toString();
		
		// Check whether the compression shall be rejected explicitly
		decompressAllowed = (Boolean) context.getOrDefault(Request.decodeGzipKey, Boolean.TRUE);
		
		// Get the temp file
		partSuffix = (String) context.getOrDefault(Request.fileSuffixKey, "");
		partFile = new File(targetFile.getAbsolutePath() + partSuffix);
		
		// Get the resume flag and the metadata file
		resumeAllowed = (Boolean) context.getOrDefault(Request.resumeEnabledKey, Boolean.FALSE);
		metaSuffix = (String) context.getOrDefault(Request.altFileSuffixKey, "");
		metaFile = new File(targetFile.getAbsoluteFile() + metaSuffix);
		
		// Check whether the temp file exists
		if (partFile.exists() == true)
		{
			if (partFile.isFile() == false)
			{
				throw new IOException("");
			}
			
			// Get the byte count of current file
			bytesWritten = partFile.length();
			
			// If the temp file is empty, or resume downloading is allowed,
			// then we load the metadata and try to resume the download
			if (bytesWritten == 0 || resumeAllowed == true)
			{
				// Create the new resume info object
				resumeInfo = new ResumeInfo(this);
				
				// Load the existing metadata from the metadata file
				if ((resumeInfo.loadMetadata() == false) ||
					// The URL of the saved metadata does not match
					(resumeInfo.url.equals(url.toString()) == false) ||
					// A validator header should exist
					((resumeInfo.hasEtag == false) && (resumeInfo.hasMd5 == false)))
				{
					// The saved resume info cannot be used
					resumeInfo = null;
				} else {
					// Record it
					resumeActive = true;
					
					// Set the related header of the connection to perform resuming downloading
					connection.setRequestProperty(ifRangeHeader, resumeInfo.hasEtag == true ? resumeInfo.etag : resumeInfo.md5);
					connection.setRequestProperty(rangeHeader, rangeUnitPrefix + bytesWritten + "-");
				}
			}
			if (resumeActive == false)
			{
				// We are unable to resume the download. Clean the temp file
				partFile.delete();
			}
		} 
	}

	// Check whether the content encoding is unknown
	private static boolean isUnknownEncoding(String encoding)
	{
		return encoding == null || 
			   (encoding.equals(gzipEncoding) == false && 
				encoding.equals(deflateEncoding) == false &&
				encoding.equals(identityEncoding) == false);
	}
	
	// Parse the total length of content (the part after '/') from the Content-Range HTTP response header,
	// returns -1 if it is missing or invalid
	private static long parseTotalLength(String contentRangeVal)
	{
		// Simple check
		if (contentRangeVal == null)
		{
			return -1;
		}
		
		// Make to lower-case and trim
		contentRangeVal = contentRangeVal.trim().toLowerCase(Locale.ENGLISH);
		
		// Check prefix
		if (contentRangeVal.startsWith(contentRangePrefix) == false)
		{
			return -1;
		}
		
		// Find '/'
		int pos = contentRangeVal.indexOf("/");
		if ((pos < 0) || (pos == (contentRangeVal.length() - 1)))
		{
			return -1;
		}
				
		String lengthStr = contentRangeVal.substring(pos + 1).trim();
		if (lengthStr.length() == 0)
		{
			return -1;
		}
		
		try
		{
			return Long.parseLong(lengthStr);
		} catch (Exception ex) {
			return -1;
		}
	}
	
	@Override
	public final void handleResponse(HttpURLConnection connection) throws IOException
	{
		InputStream stream = null;
		FileOutputStream output = null;
		try
		{
			// 1.Query the status code(2xx) and some useful HTTP header fields
			int code = connection.getResponseCode();
			String encoding = connection.getContentEncoding();
			long contentLength = connection.getContentLength();
			String etag = connection.getHeaderField(etagHeader);
			String lastModified = connection.getHeaderField(lastModifiedHeader);
			String contentMd5 = connection.getHeaderField(contentMd5Header);
			
			// 2.Prepare for write output stream
			boolean overwrite = true;
			if (code == HttpURLConnection.HTTP_PARTIAL)
			{
				// NOTE: For 206, there are two possibilities: 1.resume downloading 2.completely downloading
				if (resumeActive == false)
				{
					// We are trying to complete downloading
					if ((targetFile.exists() == false) || (targetFile.isFile() == false))
					{
						throw new IOException("");
					}
					output = new FileOutputStream(targetFile, true);
					overwrite = false;
					// Use the actual length of target file
					// NOTE: re-use 'bytesWritten' here
					bytesWritten = targetFile.length();
				} else {
					// Query the total length from 'Content-Range'
					long totalLengthFromContentRange = parseTotalLength(connection.getHeaderField(contentRangeHeader));
					
					// Verify whether we can resume
					boolean okToResume = true;
					if ((isUnknownEncoding(encoding) == false) ||
						// The content length should be reasonable
						(contentLength < 0 || contentLength > (resumeInfo.totalLength - partFile.length())) ||
						// Total length from content range and resume info should equals
						(totalLengthFromContentRange != resumeInfo.totalLength) ||
						// The validator headers must match the resume info
						(etag != null && resumeInfo.hasEtag == true && !etag.equals(resumeInfo.etag)) ||
						(lastModified != null && resumeInfo.hasLastModified == true && !lastModified.equals(resumeInfo.lastModified)))
					{
						okToResume = false;
					}
					
					if (okToResume == false)
					{
						// Delete the temporary file and metadata file
						metaFile.delete();
						partFile.delete();
						
						// Unable to resume
						throw new IOException("");
					}

					// Open output stream
					output = new FileOutputStream(partFile, true);
					// NOTE: re-use 'bytesWritten' here
					bytesWritten = partFile.length();
				}
			} else if (code == HttpURLConnection.HTTP_OK) {
				// If resuming downloading was active previously, we cannot resume downloading now
				if (resumeActive == true)
				{
					// Disable the resume flag
					resumeActive = false;
					resumeInfo = null;
					
					// Delete the temp file and metadata file
					partFile.delete();
					metaFile.delete();
				}
				
				// If resume downloading is allowed and the body won't auto-uncompress or will be binary data,
				// we must write resume info 
				if ((resumeAllowed == true) &&
					(isUnknownEncoding(encoding) == true || decompressAllowed == false) &&
					// Content length is valid
					(contentLength > 0) &&
					// A validator header exists
					((contentMd5 != null && contentMd5.length() > 0) || 
					 (etag != null && etag.length() > 0)))
				{
					// Create the new resume info object, and write the metadata
					resumeInfo = new ResumeInfo(this);
					resumeInfo.url = requestUrl;
					resumeInfo.hasLastModified = (lastModified != null && lastModified.length() > 0);
					resumeInfo.lastModified = lastModified;
					resumeInfo.hasMd5 = (contentMd5 != null && contentMd5.length() > 0);
					resumeInfo.md5 = contentMd5;
					resumeInfo.hasEtag = (etag != null && etag.length() > 0);
					resumeInfo.etag = etag;
					resumeInfo.totalLength = contentLength;
					resumeInfo.saveToFile(metaFile);
				}
				// Just overwrite the file
				output = new FileOutputStream(partFile);
				// NOTE: re-use 'bytesWritten' here
				bytesWritten = 0;
			}
			
			// 3.Check content encoding
			InputStream input = connection.getInputStream();
			if (input instanceof GZIPInputStream || input.getClass().getName().equals(inflaterStreamClassName))
			{
				// Platform has already decompressed the body by returning a GZIPInputStream or
				// InflaterInputStream
				stream = input;
			} else if (encoding != null && decompressAllowed == true) {
				// The platform does NOT uncompress the GZIP/Deflate content, we must do it
				encoding = encoding.trim().toLowerCase(Locale.ENGLISH);
				if (encoding.equals(gzipEncoding))
				{
					stream = new GZIPInputStream(input);
				} else if (encoding.equals(deflateEncoding)) {
					try
					{
						Class clazz = Class.forName(inflaterStreamClassName);
						Constructor ctor = clazz.getConstructor(new Class[] { InputStream.class });
						stream = (InputStream) ctor.newInstance(new Object[] {input});
					} catch (Exception e) {
						throw new IOException("");
					}
				} else if (encoding.equals(identityEncoding) == true) {
					throw new IOException("");
				}
			} 

			// 4.Copy data
			if (contentLength >= 0 && stream == null)
			{
				// Raw body of known length
				StreamUtils.copy(input, contentLength, output, 4096, new DownloadProgressListener(this));
			} else {
				if (stream == null)
				{
					stream = input;
				}
				StreamUtils.copy(stream, output, 4096, new DownloadProgressListener(this));
			}
			
			// 5.Close output stream and flush the data
			output.close();
			output = null;
			
			// 6.If we are writing to a temporary file, we must perform renaming
			if (overwrite == true && partSuffix.length() > 0)
			{
				targetFile.delete();
				partFile.renameTo(targetFile);
			}

			// 7.Clean metadata file, unless it is the target file itself
			if (metaSuffix.length() > 0)
			{
				metaFile.delete();
			}
		} catch (Throwable e) {
			// Re-throw it
			throw e;
		} finally {
			// Close output stream, if asserted
			if (output != null)
			{
				try
				{
					output.close();
				} catch (Exception ex) {
				}
			}
			
			// Close input stream, if asserted
			if (stream != null)
			{
				try
				{
					stream.close();
				} catch (Exception ex) {
				}
			}
		}
	}
	
}
