/*
 * Writes a zip archive from a list of files and directories. populateZip opens the archive and
 * sends each path either to zipFile or, for directories, to zipDirectory. zipDirectory recurses
 * depth-first and hands every regular file to zipFile, and populateZip then flushes and closes.
 * Each entry is named by the path string as given, so relative inputs give relative entry names
 * and absolute inputs give absolute ones.
 */
package com.ibm.commerce.support.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The stream fields are static, so zipFile and zipDirectory write into whatever archive
 * populateZip last opened and need one to be open. That archive itself is passed over.
 */
public class ZipCreator {

   static FileOutputStream fos = null;
   static ZipOutputStream zos = null;
   static File archive = null;

   private String zipFileName;

   public ZipCreator(String _zipFileName) {
      zipFileName = _zipFileName;
   }

   /**
    * Each element's toString() is taken as a file or directory path and added in enumeration
    * order.
    */
   public void populateZip(Enumeration fileList) {
      try {
         // The canonical form resolves ".", ".." and links, so zipFile can recognise the archive
         // however a path to it is written.
         archive = new File(zipFileName).getCanonicalFile();
         fos = new FileOutputStream(zipFileName);
         zos = new ZipOutputStream(fos);
         while (fileList.hasMoreElements()) {
            String path = fileList.nextElement().toString();
            if (new File(path).isDirectory()) {
               zipDirectory(path);
            } else {
               zipFile(path);
            }
         }
         // Closing the zip stream writes the archive's central directory, without which the file
         // cannot be read as a zip.
         zos.flush();
         zos.close();
         fos.close();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   public static void zipDirectory(String dirName) {
      File dirObj = new File(dirName);
      if (dirObj.exists()) {
         if (dirObj.isDirectory()) {
            // Entries that are neither directories nor regular files are skipped, and the order
            // follows listFiles, which is unspecified.
            File fileList[] = dirObj.listFiles();
            for (int i = 0; i < fileList.length; i++) {
               if (fileList[i].isDirectory()) {
                  zipDirectory(fileList[i].getPath());
               } else if (fileList[i].isFile()) {
                  zipFile(fileList[i].getPath());
               }
            }
         } else {
            System.out.println(dirName + " is not a directory.");
         }
      } else {
         System.out.println("Directory " + dirName + " does not exist.");
      }
   }

   public static void zipFile(String filePath) {
      File fileObj = new File(filePath);

      if (fileObj.exists()) {

         try {
            if (fileObj.getCanonicalFile().equals(archive)) {
               return;
            }
            FileInputStream fis = new FileInputStream(filePath);
            BufferedInputStream bis = new BufferedInputStream(fis);

            // The entry name is the path as passed, so "logs/a.txt" stays "logs/a.txt". Adding the
            // same path twice makes putNextEntry throw a ZipException, which is an IOException and
            // is caught below.
            ZipEntry fileEntry = new ZipEntry(filePath);
            zos.putNextEntry(fileEntry);

            byte[] data = new byte[1024];

            int byteCount;

            // Copies in 1024-byte chunks until read returns -1 at end of file.
            while ((byteCount = bis.read(data, 0, 1024)) > -1) {
               zos.write(data, 0, byteCount);
            }
            bis.close();

         } catch (IOException e) {
            e.printStackTrace();
         }
         System.out.println(
            "ZipCreator.zipFile():      Adding " + filePath + " to zip archive");
      } else {
         System.out.println("Error: " + filePath + " does not exist");
      }
   }

}
