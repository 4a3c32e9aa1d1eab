/*
 * Declares the remote EJB contract for product image storage. Every call can throw
 * RemoteException, and every read or change is scoped to a product id plus company and store ids.
 * Images come back as ProductImageDTO objects or raw byte arrays, and are picked by number or id.
 */
package opus.logic.productos;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.Remote;

import opus.logic.products.dtos.ProductImageDTO;

@Remote
public interface IOpusProductsLogicMedia 
{
				
	public void insertImage(ProductImageDTO image) throws RemoteException;
	/**
	 * Takes the same product, company and store key as getProductImagesList; the two differ only
	 * in name and method.
	 */
	public List<ProductImageDTO> getProductImagesListWithoutImages(
			int productId, String companyId, String storeId) throws RemoteException;
	public List<ProductImageDTO> getProductImagesList(int productId, String companyId,
			String storeId) throws RemoteException;
	public byte[] getPrincipalProductImage(int productId, String companyId,
			String storeId) throws RemoteException;
	/**
	 * Picks one image by imageNumber within the product; getLastImageNumber returns an int in the
	 * same key scope.
	 */
	public byte[] getProductImage(int productId, String companyId,
			String storeId, int imageNumber) throws RemoteException;
	public int getLastImageNumber(int productId, String companyId, String storeId) throws RemoteException;
	/**
	 * This method and the DTO-based modify and remove calls take no separate return value, so
	 * failures show only as RemoteException.
	 */
	public void setImageAsPrincipal(int productId, String companyId, String storeId, int imageId) throws RemoteException;
	public void modifyImage(ProductImageDTO image) throws RemoteException;
	public void removeProductImage(ProductImageDTO image) throws RemoteException;
}
