package com.belsanex.cn.ganga.download;

import com.belsanex.cn.ganga.util.Crypto;
import com.belsanex.cn.ganga.util.DataReader;
import com.belsanex.cn.ganga.util.DataWriter;

import java.io.File;

final class ResumeInfo
{

	// The original URL which generates the response
	public String url;
	public boolean hasEtag;
	public String etag;
	public boolean hasLastModified;
	public String lastModified;
	public boolean hasCacheControl;
	public String cacheControl;
	// The total length of content
	public long totalLength;
	// The parent downloader
	final ResumableDownloader owner;
	
	// Constructor
	ResumeInfo(ResumableDownloader owner)
	{
		this.owner = owner;
	}
	
	public final boolean loadFromFile()
	{
		try
		{
			// Check content
			byte[] bytes = Crypto.load(owner.metaFile);
			DataReader reader = new DataReader(bytes);
			String magicTag = reader.readString(-1, 1);
			url = reader.readString(-1, 2);
			totalLength = ((long) reader.readInt()) << 32 | ((long) reader.readInt() & 0x00000000FFFFFFFFL);
			hasEtag = (reader.readByte() == 1);
			etag = reader.readString(-1, 2);
			hasLastModified = (reader.readByte() == 1);
			lastModified = reader.readString(-1, 2);
			hasCacheControl = (reader.readByte() == 1);
			cacheControl = reader.readString(-1, 2);
			if ((reader.error == false) &&
				(magicTag != null && magicTag.equals(ResumableDownloader.magicTag)))
			{
				return true;
			}
			return false;
		} catch (Exception ex) {
			return false;
		}
	}

	// Write the metadata to the given file, deleting it on failure
	public final void saveToFile(File file)
	{
		try
		{
			DataWriter writer = new DataWriter();
			writer.writeString(ResumableDownloader.magicTag, 1);
			writer.writeString(url, 2);
			writer.writeLong(totalLength);
			writer.writeByte(hasEtag ? 1 : 0);
			writer.writeString(hasEtag ? etag : "", 2);
			writer.writeByte(hasLastModified ? 1 : 0);
			writer.writeString(hasLastModified ? lastModified : "", 2);
			writer.writeByte(hasCacheControl ? 1 : 0);
			writer.writeString(hasCacheControl ? cacheControl : "", 2);
			Crypto.save(writer.toByteArray(), file);
		} catch (Exception ex) {
			file.delete();
		}
	}

}
