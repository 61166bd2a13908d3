<?xml version="1.0" encoding="UTF-8"?>
<!-- レビュー1件のページ (mkCard.toHTML, スタイルシート付きXMLに出力) -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns="http://www.w3.org/1999/xhtml">
  <xsl:template match="/review">
    <html>
      <head><title><xsl:value-of select="title"/></title></head>
      <body>
        <h1><xsl:value-of select="title"/></h1>
        <xsl:apply-templates select="author|photo|paragraph|date|affiliate"/>
        <xsl:if test="relation">
          <h2>関連レビュー</h2>
          <ul><xsl:apply-templates select="relation"/></ul>
        </xsl:if>
      </body>
    </html>
  </xsl:template>
  <xsl:template match="author"><p><xsl:value-of select="."/></p></xsl:template>
  <xsl:template match="photo"><p><img src="{@src}" alt=""/></p></xsl:template>
  <xsl:template match="paragraph"><p><xsl:value-of select="."/></p></xsl:template>
  <xsl:template match="date"><p><xsl:value-of select="."/></p></xsl:template>
  <xsl:template match="affiliate"><p><a href="{.}"><xsl:value-of select="."/></a></p></xsl:template>
  <xsl:template match="relation"><li><a href="{@url}"><xsl:value-of select="."/></a></li></xsl:template>
</xsl:stylesheet>
