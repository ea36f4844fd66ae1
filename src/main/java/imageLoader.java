/*
 * Performs the network side of the advertisement image. With opt 1 it opens a connection to a
 * fixed host and closes it at once without reading anything. With any other value it picks the URL
 * that matches Store.level, fetches it, and decodes the body into Store.download. Exceptions are
 * thrown to the caller.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

public class imageLoader{
    public void downloadImage(int opt)throws IOException
    {
        
        String url;
        
        // This branch only checks that a connection can be opened. An open failure throws
        // IOException.
        if(opt==1)
        {
            HttpConnection connection = (HttpConnection) Connector.open("http://studio.example/",Connector.READ_WRITE);
            connection.close();
            connection = null;
        }
        else
        {
            if(Store.level==1)
            url=Store.level1;
            
         else if(Store.level==2)
        url=Store.level2;
        else if(Store.level==3)
        url=Store.level3;
         else if(Store.level==4)
        url=Store.level4;
        else
        url=Store.level5;
               
               HttpConnection connection = (HttpConnection) Connector.open(url,Connector.READ_WRITE);
        // Store.download and downimage change only on HTTP 200. Other codes leave them as they
        // were, and I/O errors propagate to the caller once the connection is closed.
        try
        {
        if (connection.getResponseCode() == HttpConnection.HTTP_OK)
        {            
            InputStream is = connection.openInputStream();
            try
            {
           Store.download=Image.createImage(is);
           // A successful decode clears downimage.
           Store.downimage=false;
            }
            finally
            {
            is.close();
            }
            is = null;
        }
        
        }
        finally
        {
        connection.close();
        }
        connection = null;
        }
        
    }
}
