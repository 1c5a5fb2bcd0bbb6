/*
 * Plain data holder with package-private fields and no methods.
 */
package com.selnenia.lasso.controller;

public class CommitChunkFileSWVerData 
{
   int fileID;
   String dataType;
   int systemSN;
   int hardwareSN;
   String swVersion;
}
