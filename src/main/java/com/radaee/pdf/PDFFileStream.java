/*
 * Serves the document library's stream interface from a RandomAccessFile that open() opens in
 * read-write mode, creating the file if it is absent. Every other method works on that file until
 * close() drops it. Failures are swallowed and returned as false or 0, and sizes and positions are
 * narrowed to int.
 */
package com.radaee.pdf;

import android.util.Log;

import java.io.RandomAccessFile;

public class PDFFileStream implements Document.PDFStream{
	private RandomAccessFile m_impl;
	
	public boolean open(String path){
		boolean ret;
		try{
			m_impl = new RandomAccessFile(path, "rw");
			ret = true;
		}
		catch(Exception e){
			ret = false;
		}
		return ret;
	}
	public void close(){
		try{
			m_impl.close();
		}
		catch(Exception e){
		}
		m_impl = null;
	}
	@Override
	public boolean writeable(){
		return true;
	}
	@Override
	public int get_size(){
		int ret;
		try{
			// The cast wraps lengths beyond int range, and a negative result is clamped to 0.
			ret = (int)m_impl.length();
			if( ret < 0 ) ret = 0;
		}
		catch(Exception e)
		{
			Log.d("get_size",e.getMessage());
			ret = 0;
		}
		return ret;
	}
	@Override
	public int read(byte[] buffer){
		int ret;
		try{
			// End of file (-1) is reported as 0 bytes read.
			ret = m_impl.read(buffer);
			if( ret < 0 )ret = 0;
		}
		catch(Exception e){
			Log.d("read",e.getMessage());
			ret = 0;
		}
		return ret;
	}
	@Override
	public int write(byte[] buffer){
		int ret = 0;
		try{
			m_impl.write(buffer);
			// Returns the whole buffer length, because RandomAccessFile.write either writes every
			// byte or throws.
			ret = buffer.length;
		}
		catch(Exception e){
		}
		return ret;
	}
	@Override
	public void seek(int position){
		try{
			m_impl.seek(position);
		}
		catch(Exception e){
			Log.d("seek",e.getMessage());
		}
	}
	@Override
	public int tell(){
		int ret;
		try{
			ret = (int)m_impl.getFilePointer();
			if( ret < 0 )ret = 0;
		}
		catch(Exception e){
			Log.d("tell",e.getMessage());
			ret = 0;
		}
		return ret;
	}

}
