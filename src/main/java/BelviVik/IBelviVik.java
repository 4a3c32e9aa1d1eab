/*
 * Declares a remote EJB contract for storing, deleting and listing article pictures as
 * ImgArticulosDTO, either all of them, filtered by institution and entity, or also by article,
 * each call able to throw RemoteException.
 */
package BelviVik;

import DTO.ImgArticulosDTO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.ejb.Remote;

@Remote
public interface IBelviVik {

	public void setPicture( ImgArticulosDTO picture ) throws RemoteException;
	
	public void deletePicture( ImgArticulosDTO picture ) throws RemoteException;
	
	public ArrayList<ImgArticulosDTO> getAllPictures() throws RemoteException;

	public ArrayList<ImgArticulosDTO> getPicturesByInstAndEnt( int institution, String entity ) throws RemoteException;
	
	public ArrayList<ImgArticulosDTO> getPicturesByProduct( int institution, String entity, String article ) throws RemoteException;
	
}
